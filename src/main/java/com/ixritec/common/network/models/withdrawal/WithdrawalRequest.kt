package com.ixritec.common.network.models.withdrawal

data class WithdrawalRequest(
    val paySystemId: Long = 0,
    val amount: Long = 0,
    val account: String? = null
)
