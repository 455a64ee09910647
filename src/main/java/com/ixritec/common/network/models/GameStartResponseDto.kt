/*
 * Start answer whose gameSessionId matches the field in finish and cancel requests.
 */
package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class GameStartResponseDto(val gameSessionId: Long = 0) : BaseResponse()
