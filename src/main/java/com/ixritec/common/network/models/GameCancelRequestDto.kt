/*
 * Cancel request body naming the game session; the id defaults to 0.
 */
package com.ixritec.common.network.models

data class GameCancelRequestDto(val gameSessionId: Long = 0)
