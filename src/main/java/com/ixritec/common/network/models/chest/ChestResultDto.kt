/*
 * Chest attempt answer: updated chest info, the prize drawn and the user balance. Info and prize
 * are null when they are missing.
 */
package com.ixritec.common.network.models.chest

import com.ixritec.common.network.models.base.BaseResponse

data class ChestResultDto(
    val lotteryInfoData: ChestInfoDto? = null,
    val prizeData: ChestPrizeDto? = null,
    val userBalance: Long = 0
) : BaseResponse()

/** `name`: NO_PRIZE, SMALL_PRIZE, MEDIUM_PRIZE, BIG_PRIZE or JACKPOT. */
data class ChestPrizeDto(val name: String? = null, val payment: Long = 0)
