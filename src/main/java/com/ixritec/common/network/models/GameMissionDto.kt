/*
 * Mission model. A mission has a config that lists its levels, and each level holds the points it
 * requires; completedLevel is null when absent.
 */
package com.ixritec.common.network.models

data class GameMissionDto(
    val id: Int = 0,
    val title: String? = null,
    val completedLevel: Int? = null,
    val config: GameMissionConfigDto = GameMissionConfigDto()
)

data class GameMissionConfigDto(val levels: List<GameLevelDto> = emptyList())

/** `points` to reach on the level. */
data class GameLevelDto(val points: Int = 0)
