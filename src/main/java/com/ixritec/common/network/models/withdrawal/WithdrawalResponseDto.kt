/*
 * Answer type carrying only BaseResponse's error envelope, no own fields.
 */
package com.ixritec.common.network.models.withdrawal

import com.ixritec.common.network.models.base.BaseResponse

class WithdrawalResponseDto : BaseResponse()
