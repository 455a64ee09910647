package com.ixritec.common.network.models

import com.ixritec.common.network.models.base.BaseResponse

data class CodeResponseDto(
    val id: Long = 0,
    val code: String? = null,
    val status: String? = null
) : BaseResponse()
