/*
 * Start request body naming the streamer by a nullable string id.
 */
package com.ixritec.common.network.models.cybersport

data class CybersportStartRequest(val streamerId: String? = null)
