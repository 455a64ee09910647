/*
 * Account screen base that lets the user enter a game name, fills it from stored preferences or
 * the user profile, and sends it to the server. initSpecificUI hides the pay-system and
 * instruction views and grabs the input field. updateSpecificUI refreshes the field only while it
 * lacks focus, so text being typed is not overwritten. saveData validates the input and, when it
 * differs from the stored game name, asks for confirmation in an alert. After that,
 * sendDataToServer posts it on a background thread and applies the response on the UI thread.
 */
package com.ixritec.common.gui.fragments.account

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ixritec.common.R
import com.ixritec.common.config.BString
import com.ixritec.common.gui.util.dialogs.alert
import com.ixritec.common.gui.util.dialogs.showAnyErrorDialog
import com.ixritec.common.gui.util.dialogs.showResponseErrorDialog
import com.ixritec.common.gui.widget.updateWidget
import com.ixritec.common.network.Network
import com.ixritec.common.util.IxriTecUtil
import com.ixritec.common.util.gameName
import com.ixritec.common.util.hideKeyboard
import com.ixritec.common.util.toast
import com.ixritec.common.util.userNameType
import com.ixritec.common.util.helpers.asString
import com.ixritec.common.util.helpers.hide
import com.ixritec.common.util.helpers.putIfNotNull
import com.ixritec.common.util.helpers.reportEventMetric
import com.ixritec.common.util.helpers.reportRequestErrorMetric
import com.ixritec.common.util.UserProfile
import com.ixritec.common.util.preferences.Preferences
import com.ixritec.common.util.preferences.UserPreferences

open class AccountEmailCommonFragment : AccountBaseFragment() {
    /**
     * Null until initSpecificUI runs; several members below force-unwrap it, so they require that
     * call first.
     */
    private var userInputText: EditText? = null

    override fun initSpecificUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.email_prompt).apply {
            text = R.string.username_input_text.asString(gameName(), userNameType())
        }
        view.findViewById<View>(R.id.paysystem_spinner).hide()
        view.findViewById<View>(com.nahkakorut.pubcodes.R.id.paysystem_caption).hide()
        view.findViewById<View>(R.id.instruction_tv).hide()
        userInputText = view.findViewById(R.id.user_name_et)
        userInputText?.setText(BString.accountInfoEmailHintString())
    }

    override fun updateSpecificUI(userProfile: UserProfile) {
        val userName = UserPreferences.userName.getString()
        // The stored user name is set first, and the block below then replaces it with the
        // profile's game name, or empties it, whenever the field is unfocused.
        if (!userName.isNullOrBlank() && !userInputText!!.hasFocus()) {
            userInputText!!.setText(userName)
        }
        userInputText?.let { userText ->
            if (!userText.hasFocus()) {
                if (userProfile.gameName.isNullOrBlank()) {
                    userText.setText(null)
                } else {
                    userText.setText(userProfile.gameName)
                }
            }
        }
    }

    internal val userInput: String?
        get() = userInputText?.text?.toString()

    /**
     * True when no game name is stored yet or the stored one differs from the current field text.
     */
    private val isNewInput: Boolean
        get() {
            val old = UserPreferences.gameName.getString()
            return old == null || old != userInput
        }

    override fun saveData(force: Boolean) {
        // force skips both the blank check and the confirmation alert.
        if (force) {
            sendDataToServer()
            return
        }
        if (userInputText != null) {
            // The blank check only applies once the field exists; before initSpecificUI the code
            // goes straight to the change comparison.
            if (userInput.isNullOrBlank()) {
                showAnyErrorDialog(
                    R.string.email_not_valid_message.asString(gameName(), userNameType())
                )
                return
            }
        }
        if (isNewInput) {
            alert {
                titleResource = R.string.warning_caption
                message = BString.userDataEditingString(userInput)
                okButton { sendDataToServer() }
                // Cancel returns focus to the field so the user can edit the name again.
                cancelButton { userInputText?.requestFocus() }
            }.show()
        } else {
            toast(
                R.string.email_not_changed.asString(gameName(), userNameType())
            )
        }
    }

    internal fun sendDataToServer() {
        // Clearing focus also lets later updateSpecificUI calls overwrite the field with server
        // data.
        userInputText!!.clearFocus()
        hideKeyboard()
        doAsync {
            // The request map carries at most the single gname entry built from the field text.
            val response = Network.signUp(HashMap<String, String>().apply {
                putIfNotNull(
                    "gname",
                    userInput
                )
            })
            doOnUi {
                // A null response and a non-success status both take the error branch and report a
                // metric.
                if (response?.isSuccessful == true) {
                    IxriTecUtil.saveHasFreeLotteryAttempt(response.body()!!.hasFreeLotteryAttempt)
                    // The next chest time is stored only when the body provides one, converted to
                    // a Long.
                    response.body()?.nextFreeLotteryAttempt?.let { millis ->
                        Preferences.millisToNextChest.putLong(millis.toLong())
                    }
                    updateWidget()
                    reportEventMetric("Login Success")
                } else {
                    reportRequestErrorMetric("Login Error", response)
                    showResponseErrorDialog(response)
                }
            }
        }
    }

}
