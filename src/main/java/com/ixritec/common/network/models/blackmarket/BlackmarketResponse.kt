package com.ixritec.common.network.models.blackmarket

import com.ixritec.common.network.models.base.BaseResponse

/** `price` per try in cents, `winRate` a fraction; `won`/`code` are set by a try. */
data class BlackmarketResponse(
    val title: String? = null,
    val price: Long = 0,
    val winRate: Double = 0.0,
    val balance: Long = 0,
    val won: Boolean? = null,
    val code: String? = null
) : BaseResponse()
