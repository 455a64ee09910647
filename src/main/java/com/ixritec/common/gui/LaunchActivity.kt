package com.ixritec.common.gui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar

import com.ixritec.common.R
import com.ixritec.common.api.Responses
import com.ixritec.common.api.profile.UserResponse
import com.ixritec.common.gui.activities.AgreementActivity
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.IxriTecUtil
import com.ixritec.common.util.UserProfile
import com.ixritec.common.util.preferences.Preferences
import com.ixritec.common.util.preferences.UserPreferences
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Start of the app: consent, then a session, then the profile; then the main screen opens.
 * Declining or cancelling on the way ends the app.
 */
class LaunchActivity : BaseActivity() {

    companion object {
        private const val RC_AGREEMENT = 1
        private const val RC_AUTH = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        // Subscribed until destroyed, so the answer arrives even while another screen is on top.
        IxriTecClient.subscribe(this)
        if (savedInstanceState == null) proceed()
    }

    private fun proceed() {
        when {
            !Preferences.gdprConsent.getBoolean() ->
                startActivityForResult(Intent(this, AgreementActivity::class.java), RC_AGREEMENT)
            Preferences.activeSessionId.getString().isNullOrBlank() ->
                startActivityForResult(AuthorizeActivity.getMainAuthIntent(this, true), RC_AUTH)
            // With no profile stored yet the account is signed up; later starts read the profile.
            UserPreferences.userId.getString().isNullOrBlank() -> IxriTecUtil.signUp(this, HashMap())
            else -> IxriTecUtil.getProfile(this, false, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) proceed() else finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileResponse(response: Responses.UserAccountResponse) {
        onUserResponse(response)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(response: Responses.UserSignUpResponse) {
        onUserResponse(response)
    }

    private fun onUserResponse(response: UserResponse<*>) {
        if (response.isError()) {
            AlertDialog.Builder(this)
                .setMessage(IxriTecUtil.getErrorMessage(this, response))
                .setCancelable(false)
                .setPositiveButton(R.string.launch_try_again) { _, _ -> proceed() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> finish() }
                .show()
            return
        }
        storeProfile(this, response)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        IxriTecClient.unsubscribe(this)
        super.onDestroy()
    }
}

/**
 * Saves the answer's profile and posts it sticky for the screens that show it.
 */
internal fun storeProfile(context: Context, response: UserResponse<*>): UserProfile {
    val profile = UserProfile.loadFromSettings()
    profile.updateFromResponse(response)
    val editor = context.getSharedPreferences("conf", Context.MODE_PRIVATE).edit()
    profile.saveToSettings(editor)
    editor.apply()
    IxriTecClient.submitSticky(profile)
    return profile
}
