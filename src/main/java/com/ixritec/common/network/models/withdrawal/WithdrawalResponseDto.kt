package com.ixritec.common.network.models.withdrawal

import com.ixritec.common.network.models.base.BaseResponse

data class WithdrawalResponseDto(
    val withdrawals: List<WithdrawalDto> = emptyList(),
    val balance: Long = 0
) : BaseResponse()

/** `code` is null until taken. */
data class WithdrawalDto(
    val id: Long = 0,
    val paySystemId: Long = 0,
    val title: String? = null,
    val amount: Long = 0,
    val status: String? = null,
    val taken: Boolean = false,
    val activated: Boolean = false,
    val code: String? = null,
    val date: Long = 0
)
