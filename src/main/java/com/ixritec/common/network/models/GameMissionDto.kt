package com.ixritec.common.network.models

data class GameMissionDto(
    val id: Int = 0,
    val title: String? = null,
    val iconUrl: String? = null,
    val completedLevel: Int? = null,
    val config: GameMissionConfigDto = GameMissionConfigDto()
)

data class GameMissionConfigDto(val levels: List<GameLevelDto> = emptyList())

/** `points` to reach on the level, `reward` in cents. */
data class GameLevelDto(val points: Int = 0, val reward: Long = 0)
