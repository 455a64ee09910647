package com.ixritec.common.network.models.profile

import com.ixritec.common.network.models.base.BaseResponse

/** Money in cents; `nextFreeLotteryAttempt` in ms until the next free chest. */
data class UserResponseDto(
    val user: UserDto? = null,
    val userName: String? = null,
    val iconUrl: String? = null,
    val gainedRef: String? = null,
    val gainedMoney: String? = null,
    val minimalSum: Long? = null,
    val ps: List<PaySystemDto> = emptyList(),
    val hasFreeLotteryAttempt: Boolean = false,
    val nextFreeLotteryAttempt: Long? = null,
    val providers: Map<String, Map<String, String>>? = null
) : BaseResponse()

data class UserDto(
    val id: Long = 0,
    val userId: String? = null,
    val balance: Long = 0,
    val balanceAsString: String? = null,
    val gameName: String? = null,
    val gameUid: String? = null,
    val paySystemId: Int = 0
)
