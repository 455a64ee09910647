/*
 * Decides whether a Retrofit response failed and tells the user. A null response or a null body
 * counts as an error: the server's exception message is shown as a long toast when the error body
 * parses, otherwise a no-connection dialog that can retry is shown.
 */
package com.ixritec.common.util.helpers

import android.content.Context
import android.widget.Toast

import com.ixritec.common.gui.util.dialogs.showNoConnectionDialog
import com.ixritec.common.network.models.base.BaseResponse
import com.ixritec.common.util.parseErrorBodyAsResponseOrNull
import com.ixritec.common.util.toast

import retrofit2.Response

/**
 * Returns true when an error was handled, so the caller should stop; false means body() is
 * non-null.
 */
fun <T : BaseResponse> Response<T>?.checkError(context: Context, tryAgainFunc: () -> Unit): Boolean {
    when {
        this?.body() == null -> {
            // string() consumes the error body stream, so it can be read only once per response.
            val errorBody = (this?.errorBody()?.string()?.parseErrorBodyAsResponseOrNull())?.exception?.message
            if (errorBody != null) {
                errorBody.toast(Toast.LENGTH_LONG)
            } else {
                showNoConnectionDialog(context, tryAgainFunc)
            }

            return true
        }
        else -> return false
    }
}
