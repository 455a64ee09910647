package com.ixritec.common.util

import android.util.Log
import com.ixritec.common.gui.IxriTecApplication
import java.io.File

/**
 * Log lines kept in a file in the app's files dir, so support mails can carry them.
 */
object LogInFileTree {
    private val file: File
        get() = File(IxriTecApplication.context.filesDir, "logs.txt")

    /** Everything logged so far; empty when nothing was. */
    val logsText: String
        get() = if (file.exists()) file.readText() else ""

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
        file.appendText("$tag: $message\n")
    }
}
