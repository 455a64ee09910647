package com.ixritec.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.ixritec.common.R
import com.ixritec.common.gui.IxriTecApplication
import com.ixritec.common.network.models.base.BaseResponse
import com.ixritec.common.util.helpers.asString

fun appName(): String = R.string.app_name.asString()

fun gameName(): String = R.string.util_game_name.asString()

/** What the game calls the name the user enters, e.g. "nickname". */
fun userNameType(): String = R.string.util_user_name_type.asString()

/** Line breaks stay line breaks, e.g. "1. a\n\n2. b" shows as two paragraphs. */
fun String.getFromHtml(): CharSequence = HtmlCompat.fromHtml(replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)

val String.fromHtml: CharSequence
    @JvmName("fromHtmlProperty")
    get() = getFromHtml()

fun Context.copyToBuffer(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}

/** Cents as whole units with the currency name, e.g. 12345 → "123 coins". */
fun Int.fullCurrencyStr(): CharSequence = "${this / 100} " + R.string.currency_short.asString()

fun Fragment.hideKeyboard() {
    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}

fun String.toast(duration: Int) {
    Toast.makeText(IxriTecApplication.context, this, duration).show()
}

fun Fragment.toast(message: String) {
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

fun Fragment.toast(@StringRes resId: Int) {
    toast(getString(resId))
}

/** The backend's error envelope, or null when the text is no such JSON. */
fun String.parseErrorBodyAsResponseOrNull(): BaseResponse? =
    try {
        Gson().fromJson(this, BaseResponse::class.java)
    } catch (e: Exception) {
        null
    }
