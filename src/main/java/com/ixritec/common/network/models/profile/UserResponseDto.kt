package com.ixritec.common.network.models.profile

import com.ixritec.common.network.models.base.BaseResponse

/** `nextFreeLotteryAttempt` in ms until the next free chest. */
data class UserResponseDto(
    val hasFreeLotteryAttempt: Boolean = false,
    val nextFreeLotteryAttempt: Long? = null
) : BaseResponse()
