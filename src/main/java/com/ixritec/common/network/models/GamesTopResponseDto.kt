/*
 * Leaderboard answer: a list of top entries plus a separate me entry, null when absent, each with
 * place, name and points.
 */
package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class GamesTopResponseDto(
    val top: List<GamesTopUserDto> = emptyList(),
    val me: GamesTopUserDto? = null
) : BaseResponse()

data class GamesTopUserDto(
    val place: Int = 0,
    val name: String? = null,
    val points: Long = 0
)
