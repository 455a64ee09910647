/*
 * Games settings answer: user points and icon, tournament end time and jackpot, minimum tournament
 * points, missions and special-reward figures. Nested objects default to empty instances rather
 * than null.
 */
package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class GamesSettingsResponseDto(
    val user: GamesUserDto = GamesUserDto(),
    val tournament: TournamentDto = TournamentDto(),
    val tournamentMinPoints: Int = 0,
    val missions: List<GameMissionDto> = emptyList(),
    val gamesCountToSpecialReward: Int = 0,
    val specialReward: Int = 0
) : BaseResponse()

/** `secondaryBalanceInCurrency` = game points. */
data class GamesUserDto(val secondaryBalanceInCurrency: Double = 0.0, val iconUrl: String? = null)

/** `jackpot` in cents. */
data class TournamentDto(val timeToEndMs: Long = 0, val jackpot: Long = 0)
