package com.ixritec.common.network.models.base

/** Every answer may carry the backend's error envelope `{"exception":{"message":"..."}}`. */
open class BaseResponse(val exception: ExceptionDto? = null)

data class ExceptionDto(val message: String? = null)
