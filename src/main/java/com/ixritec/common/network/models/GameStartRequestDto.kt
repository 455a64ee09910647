/*
 * Start request body naming the level to play, 0 by default.
 */
package com.ixritec.common.network.models

data class GameStartRequestDto(val level: Int = 0)
