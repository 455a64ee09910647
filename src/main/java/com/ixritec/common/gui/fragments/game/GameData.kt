/*
 * Shared in-memory game settings: until gameSettings is set, minimalScopeForTop is null and both
 * reward values read 0.
 */
package com.ixritec.common.gui.fragments.game

import com.ixritec.common.network.models.GamesSettingsResponseDto

object GameData {

    var gameSettings: GamesSettingsResponseDto? = null

    val minimalScopeForTop get() = gameSettings?.tournamentMinPoints?.toInt()

    val gamesCountToSpecialReward get() = gameSettings?.gamesCountToSpecialReward
        ?: 0

    val amountOfSpecialReward get() = gameSettings?.specialReward
        ?: 0
}
