package com.ixritec.common.network.models.cybersport

import com.ixritec.common.network.models.base.BaseResponse

/** A streamer (streams) or a tournament entry (top, start). */
data class CybersportUserResponse(
    val id: String? = null,
    val name: String? = null,
    val viewers: Int = 0,
    val place: Int = 0,
    val points: Long = 0
) : BaseResponse()
