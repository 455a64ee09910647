package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class AuthorizeResponseDto(val sessionId: String? = null) : BaseResponse()
