/*
 * Lets the user sign up with a typed game name and shows the outcome as text. The submit button
 * clears the last result and sends the name. The signup answer, received only between onStart and
 * onStop, fills the result view, and a sticky stored profile prefills the name field.
 */
package com.ixritec.common.gui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.ixritec.common.R
import com.ixritec.common.api.Responses
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.IxriTecUtil
import com.ixritec.common.util.UserProfile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Signs the account up with the game name typed in and shows the answer.
 */
class SignupActivity : BaseActivity() {

    companion object {
        const val TAG = "SignupActivity"
    }

    private lateinit var gameNameText: EditText
    private lateinit var resultView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup)
        gameNameText = findViewById(R.id.signup_game_name_et)
        resultView = findViewById(R.id.signup_result_tv)
        findViewById<TextView>(R.id.signup_submit_btn).setOnClickListener {
            resultView.text = null
            // The name goes as the "gname" entry; an empty field sends an empty string.
            IxriTecUtil.signUp(this, hashMapOf("gname" to gameNameText.text.toString()))
        }
    }

    override fun onStart() {
        super.onStart()
        IxriTecClient.subscribe(this)
    }

    override fun onStop() {
        IxriTecClient.unsubscribe(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(response: Responses.UserSignUpResponse) {
        // On failure this shows the error message; on success it shows the game name and formatted
        // balance of the answer's user.
        resultView.text = if (response.isError()) {
            IxriTecUtil.getErrorMessage(this, response)
        } else {
            getString(R.string.signup_done, response.user.gameName, response.user.balanceAsString)
        }
    }

    /**
     * The stored profile fills in the game name while the field is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserProfile(profile: UserProfile) {
        // Text the user has already typed is not overwritten.
        if (gameNameText.text.isEmpty()) gameNameText.setText(profile.gameName)
    }
}
