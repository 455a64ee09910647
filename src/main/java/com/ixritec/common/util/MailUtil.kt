/*
 * Builds a support email from device, user, server and log details and hands it to an app that can
 * send it. sendEmailToSupport assembles the subject and body, then createEmailIntent tries a
 * mailto: SENDTO intent first. If no app resolves that intent, it falls back to a plain-text SEND
 * chooser. Any failure on the way is reported as an error metric and shown to the user as a short
 * toast.
 */
package com.ixritec.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import com.ixritec.common.R
import com.ixritec.common.util.helpers.asString
import com.ixritec.common.util.helpers.reportEventErrorMetric
import com.ixritec.common.util.helpers.reportEventMetric
import com.ixritec.common.util.preferences.UserPreferences

object MailUtil {

    @JvmStatic
    fun sendEmailToSupport(context: Context, userId: String,
                           message: String?, email: String?, asAttachment: Boolean) {
        // Catching Throwable means a failed settings lookup, resource lookup or startActivity ends
        // in the toast and error metric instead of a crash.
        try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val subject = R.string.support_email_subject_mask.asString() +
                    "app name - " + appName() +
                    " user id - " + userId +
                    ", android id - " + androidId
            val serverName = "<br>\nCurrent server: ${UserPreferences.psLabel.getString()}"

            val emailMessage = "Build version:1.0.63" + serverName  +
                    "<br>\nMESSAGE: $message" +
                    "<br>\nLOGS: ${LogInFileTree.logsText}"
            // The success metric is reported only after startActivity returns without throwing.
            context.startActivity(createEmailIntent(context, email, subject, emailMessage,
                            R.string.support_sending_mail_message.asString()))
            reportEventMetric("send_support_email")
        } catch (t: Throwable) {
            reportEventErrorMetric("Send Support Email Error", t)
            Toast.makeText(context, R.string.main_base_no_email_clients_message.asString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun createEmailIntent(context: Context, toEmail: String?, subject: String, message: String, chooserTitle: String): Intent {
        var emailIntent = Intent(Intent.ACTION_SENDTO)
        // Uri.encode percent-encodes each part, so spaces, '&' or '?' inside the subject or body
        // cannot split the mailto query.
        val uriText = "mailto:" + Uri.encode(toEmail) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(message)
        emailIntent.data = Uri.parse(uriText)
        // With flags 0, this lists the activities that accept this exact mailto URI; an empty list
        // triggers the SEND fallback below.
        val resolveInfos = context.packageManager.queryIntentActivities(emailIntent, 0)
        // No app handles mailto: fall back to a generic send chooser
        if (resolveInfos.isEmpty()) {
            emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
            emailIntent.putExtra(Intent.EXTRA_TEXT, message)
            // The fallback carries the address, subject and body as extras, and the chooser lets
            // the user pick an app under chooserTitle.
            emailIntent = Intent.createChooser(emailIntent, chooserTitle)
        }
        return emailIntent
    }
}
