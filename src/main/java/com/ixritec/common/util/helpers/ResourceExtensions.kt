/*
 * Looks up strings, colours, string arrays and pixel sizes by resource id through the application
 * context, and adds a map helper that skips null values. Every string variant ends in
 * Int.asString, which calls getString with or without format arguments.
 */
package com.ixritec.common.util.helpers

import android.text.SpannableString
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ixritec.common.gui.IxriTecApplication
import kotlin.math.roundToInt

// Resource lookups through the application context, so they work without a screen at hand.

fun Int.asString(vararg formatArgs: Any?): String =
    if (formatArgs.isEmpty()) IxriTecApplication.context.getString(this)
    else IxriTecApplication.context.getString(this, *formatArgs)

fun asString(@StringRes resId: Int): String = resId.asString()

/**
 * Same result as asString, under a name for call sites that pass format arguments.
 */
fun Int.asFormattedString(vararg args: Any?): String = this.asString(*args)

@JvmName("asFormattedStringOf")
fun asFormattedString(@StringRes resId: Int, vararg args: Any?): String = resId.asString(*args)

fun Int.asColor(): Int = ContextCompat.getColor(IxriTecApplication.context, this)

/** dp → px. */
fun Int.asPx(): Int = (this * IxriTecApplication.context.resources.displayMetrics.density).roundToInt()

fun Int.asStringArray(): Array<String> = IxriTecApplication.context.resources.getStringArray(this)

/**
 * The underline covers the whole string, from 0 to its length.
 */
fun Int.asUnderlinedString(): CharSequence =
    SpannableString(asString()).apply { setSpan(UnderlineSpan(), 0, length, 0) }

/**
 * A null value leaves the map unchanged, including any entry already stored under the key.
 */
fun <K, V> MutableMap<K, V>.putIfNotNull(key: K, value: V?) {
    if (value != null) put(key, value)
}
