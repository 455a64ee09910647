/*
 * Main screen that shows the user's name and balance and drives the offer providers. On start it
 * shows the last sticky profile at once, shows the progress bar and asks for a fresh profile. Each
 * profile or signup answer hides the bar. A successful answer is stored and shown, and its
 * provider credentials are passed to OfferProviderManager together with the callbacks below. The
 * manager is told of each lifecycle step of this screen, from onStart to onDestroy, while failed
 * answers only show a toast.
 */
package com.ixritec.common.gui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import com.ixritec.common.R
import com.ixritec.common.api.Responses
import com.ixritec.common.api.profile.UserResponse
import com.ixritec.common.config.uifc.UIFlavorConfig
import com.ixritec.common.gui.activities.FragmentActivity
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.providers.OfferProviderController
import com.ixritec.common.providers.OfferProviderManager
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.IxriTecUtil
import com.ixritec.common.util.UserProfile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen: the user's name and balance. Every profile answer also hands the offer providers'
 * credentials to OfferProviderManager, which follows this screen's lifecycle.
 */
class MainActivity : BaseActivity() {

    companion object {
        const val TAG = "MainActivity"
    }

    private lateinit var nameView: TextView
    private lateinit var balanceView: TextView
    private lateinit var progressBar: View

    /**
     * The providers report through these. A wall is listed only once it is ready, so each provider
     * that starts prepares its wall.
     */
    private val offerCallback = object : OfferProviderController.OfferCallback {
        // A successful init prepares the wall only for providers that support one; failed inits
        // and the video and wall reports are only logged.
        override fun onInitDone(provider: OfferProviderController, success: Boolean) {
            Log.d(TAG, "${provider.name} init: $success")
            if (success && provider.isOfferwallSupported) provider.prepareOfferwall(this@MainActivity)
        }

        override fun onVideoAvailable(provider: OfferProviderController, success: Boolean) {
            Log.d(TAG, "${provider.name} video: $success")
        }

        override fun onOfferwallAvailable(provider: OfferProviderController, success: Boolean) {
            Log.d(TAG, "${provider.name} offerwall: $success")
        }
    }
    private val contentReadyListener = OfferProviderController.ContentReadyListener {
        Log.d(TAG, "${it.name} content ready")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Flavor configs are registered before the layout is set. They are applied, in the order
        // added, only once main_root exists.
        uifcs.addAll(UIFlavorConfig.mainUifc)
        setContentView(R.layout.main)
        nameView = findViewById(R.id.main_name_tv)
        balanceView = findViewById(R.id.main_balance_tv)
        progressBar = findViewById(R.id.progressBar)
        // The Twitch button opens the cybersport screen.
        findViewById<View>(R.id.ivPlay).setOnClickListener {
            // The "TAG" extra tells FragmentActivity which fragment to show.
            startActivity(Intent(this, FragmentActivity::class.java).putExtra("TAG", "CYBERSPORT"))
        }
        applyUifcs(this, findViewById(R.id.main_root), savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        IxriTecClient.subscribe(this)
        // This is null until some profile has been posted sticky; otherwise the stored profile
        // shows before the fresh answer arrives.
        IxriTecClient.getSticky(UserProfile::class.java)?.let { showProfile(it) }
        progressBar.visibility = View.VISIBLE
        IxriTecUtil.getProfile(this, false, false)
        OfferProviderManager.getInstance().onStart(this)
    }

    override fun onResume() {
        super.onResume()
        OfferProviderManager.getInstance().onResume(this)
    }

    override fun onPause() {
        OfferProviderManager.getInstance().onPause(this)
        super.onPause()
    }

    override fun onStop() {
        // Answers arriving after this are not delivered to this screen; the next onStart asks for
        // the profile again.
        IxriTecClient.unsubscribe(this)
        OfferProviderManager.getInstance().onStop(this)
        super.onStop()
    }

    override fun onDestroy() {
        OfferProviderManager.getInstance().onDestroy()
        super.onDestroy()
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
        // The bar is hidden for both outcomes, before the error check.
        progressBar.visibility = View.INVISIBLE
        if (response.isError()) {
            IxriTecUtil.showErrorToast(this, response)
            return
        }
        // storeProfile applies the answer to the saved profile, saves it, posts it sticky and
        // returns it for display.
        showProfile(storeProfile(this, response))
        OfferProviderManager.getInstance().run {
            // The callback is set again on every successful answer, before the credentials are
            // passed on.
            setOfferCallback(offerCallback)
            updateCredentials(this@MainActivity, response.providers, contentReadyListener)
        }
    }

    private fun showProfile(profile: UserProfile) {
        nameView.text = profile.userName
        balanceView.text = profile.balanceStr
    }
}
