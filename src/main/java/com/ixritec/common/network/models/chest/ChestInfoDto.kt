package com.ixritec.common.network.models.chest

import com.ixritec.common.network.models.base.BaseResponse

/** Money in cents; `jackpotWinRate` is a fraction. */
data class ChestInfoDto(
    val canAttempt: Boolean = false,
    val jackpotPayment: Long = 0,
    val expense: Long = 0,
    val jackpotWinRate: Double = 0.0
) : BaseResponse()
