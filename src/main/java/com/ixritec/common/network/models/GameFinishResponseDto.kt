/*
 * Finish answer with points, total points and reward, each defaulting to 0.
 */
package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class GameFinishResponseDto(
    val points: Int = 0,
    val totalPoints: Long = 0,
    val reward: Long = 0
) : BaseResponse()
