package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class DirectLinkResponseDto(val url: String? = null) : BaseResponse()
