/*
 * Builds and shows dialogs for fragments. AlertBuilder collects a title, message, custom view and
 * handlers, then turns them into a platform AlertDialog when show() is called. Fragment.alert only
 * creates and configures the builder, so the caller must still call show(). Error dialogs go
 * through SimpleTextDialog: showResponseErrorDialog pulls the server's message out of a Retrofit
 * error body and falls back to the no-connection text before handing it to showAnyErrorDialog.
 */
package com.ixritec.common.gui.util.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.ixritec.common.R
import com.ixritec.common.gui.dialog.SimpleTextDialog
import com.ixritec.common.util.parseErrorBodyAsResponseOrNull

import retrofit2.Response

/**
 * Collects the parts of an AlertDialog; show() builds and shows it.
 */
class AlertBuilder(private val context: Context) {
    /**
     * 0 means no title, because show() sets a title only when this is non-zero.
     */
    @StringRes
    var titleResource: Int = 0
    var message: CharSequence? = null
    var customView: View? = null
    private var onOk: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onShow: ((Dialog) -> Unit)? = null

    fun okButton(handler: () -> Unit) {
        onOk = handler
    }

    fun cancelButton(handler: () -> Unit) {
        onCancel = handler
    }

    /**
     * Runs once the dialog is shown, so views of customView can be found on it.
     */
    fun onShowDialog(handler: (Dialog) -> Unit) {
        onShow = handler
    }

    /**
     * Each call builds a new AlertDialog from the current fields, so calling show() twice shows
     * two dialogs.
     */
    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        if (titleResource != 0) builder.setTitle(titleResource)
        message?.let { builder.setMessage(it) }
        customView?.let { builder.setView(it) }
        // A button is added only when its handler was set, so with neither handler the dialog has
        // no buttons.
        onOk?.let { handler -> builder.setPositiveButton(android.R.string.ok) { _, _ -> handler() } }
        onCancel?.let { handler -> builder.setNegativeButton(android.R.string.cancel) { _, _ -> handler() } }
        val dialog = builder.create()
        // The listener is attached after create() and before show(), so it fires for this show and
        // can reach views of customView.
        onShow?.let { handler -> dialog.setOnShowListener { handler(dialog) } }
        dialog.show()
        return dialog
    }
}

fun Fragment.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(requireContext()).apply(init)

fun View.setDismissClickListener(dialog: Dialog) {
    setOnClickListener { dialog.dismiss() }
}

fun Fragment.showAnyErrorDialog(message: String) {
    SimpleTextDialog.Builder()
        .setTitle(R.string.dialog_error_title)
        .setDescription(message)
        .build(requireContext())
        .show()
}

/**
 * Shows the server's error message, or the no-connection text when there was no answer.
 */
fun Fragment.showResponseErrorDialog(response: Response<*>?) {
    // Any missing step gives null and so the fallback text: no response, no error body, a body
    // that is not the error envelope, or an envelope without a message.
    val message = response?.errorBody()?.string()?.parseErrorBodyAsResponseOrNull()?.exception?.message
    showAnyErrorDialog(message ?: getString(R.string.dialog_no_connection_text))
}

/**
 * OK runs tryAgain.
 */
fun showNoConnectionDialog(context: Context, tryAgain: () -> Unit) {
    SimpleTextDialog.Builder()
        .setTitle(R.string.dialog_no_connection_title)
        .setDescription(R.string.dialog_no_connection_text)
        .setOnOkClickListener { tryAgain() }
        .build(context)
        .show()
}
