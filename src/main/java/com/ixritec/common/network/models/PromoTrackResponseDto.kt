package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class PromoTrackResponseDto(
    val trackingId: Int = 0,
    val reward: Long = 0,
    val balance: Long = 0
) : BaseResponse()
