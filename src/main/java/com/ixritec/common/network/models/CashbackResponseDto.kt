package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

/** Money in cents: while active, `percent` of what is spent comes back as `amount`. */
data class CashbackResponseDto(
    val active: Boolean = false,
    val percent: Int = 0,
    val spent: Long = 0,
    val amount: Long = 0,
    val timeToEndMs: Long = 0,
    val balance: Long = 0
) : BaseResponse()
