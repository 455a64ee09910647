package com.ixritec.common.gui.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixritec.common.R
import com.ixritec.common.network.models.base.BaseResponse
import com.ixritec.common.util.helpers.checkError
import retrofit2.Response

/**
 * checkError for answers whose body is no BaseResponse (lists, nullable bodies).
 */
fun Response<*>?.checkAnyError(context: Context, tryAgainFunc: () -> Unit): Boolean =
    this?.body() == null &&
            this?.errorBody()?.let { Response.error<BaseResponse>(it, raw()) }.checkError(context, tryAgainFunc)

/**
 * Cents with the short currency name: 12345 gives "123.45 <currency>".
 */
fun Fragment.money(cents: Long): String = "%.2f ".format(cents / 100.0) + getString(R.string.currency_short)
