/*
 * Finish request body: session id, points and win flag of the game.
 */
package com.ixritec.common.network.models

data class GameFinishRequestDto(
    val gameSessionId: Long = 0,
    val points: Int = 0,
    val win: Boolean = false
)
