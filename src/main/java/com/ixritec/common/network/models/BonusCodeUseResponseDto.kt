/*
 * Bonus-code answer holding amount and balance, both defaulting to 0.
 */
package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class BonusCodeUseResponseDto(
    val amount: Long = 0,
    val balance: Long = 0
) : BaseResponse()
