package com.ixritec.common.util.preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixritec.common.gui.IxriTecApplication

/** The one preferences file of the app. */
internal val preferences: SharedPreferences
    get() = IxriTecApplication.context.getSharedPreferences("conf", Context.MODE_PRIVATE)

/**
 * One stored value. The 1-argument putters write at once; the editor forms leave the commit to the
 * caller. A null value removes the key.
 */
class PreferenceKey(private val key: String, private val defaultBoolean: Boolean = false) {
    fun getString(): String? = preferences.getString(key, null)

    fun putString(value: String?) = putString(preferences.edit(), value).apply()

    fun putString(editor: SharedPreferences.Editor, value: String?): SharedPreferences.Editor =
        editor.putString(key, value)

    fun getBoolean(): Boolean = preferences.getBoolean(key, defaultBoolean)

    fun putBoolean(value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getLong(): Long = preferences.getLong(key, 0)

    fun putLong(value: Long) = preferences.edit().putLong(key, value).apply()

    fun putLong(editor: SharedPreferences.Editor, value: Long?): SharedPreferences.Editor =
        if (value == null) editor.remove(key) else editor.putLong(key, value)

    fun getInt(): Int = preferences.getInt(key, 0)

    fun putInt(editor: SharedPreferences.Editor, value: Int): SharedPreferences.Editor = editor.putInt(key, value)
}
