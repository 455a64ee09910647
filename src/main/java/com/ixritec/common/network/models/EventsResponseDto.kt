package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

/** One page, newest first; the next page is asked for with `before` = the last id. */
data class EventsResponseDto(val events: List<EventDto> = emptyList()) : BaseResponse()

data class EventDto(
    val id: Long = 0,
    val message: String? = null,
    val amount: Long = 0,
    val date: Long = 0
)
