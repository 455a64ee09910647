/*
 * Shows the user's event feed, withdrawals and last withdrawal code as plain text. Between onStart
 * and onStop the screen listens on the bus. Profile answers, signup answers and the stored sticky
 * profile all fill the events and withdrawals views. Withdrawal answers replace only the
 * withdrawals, and a sticky code answer fills the code view. A failed profile or signup answer
 * shows a toast and leaves the views as they were.
 */
package com.ixritec.common.gui

import android.os.Bundle
import android.widget.TextView

import com.ixritec.common.R
import com.ixritec.common.api.CodeResponse
import com.ixritec.common.api.Responses
import com.ixritec.common.api.WithdrawalResponse
import com.ixritec.common.api.profile.EventData
import com.ixritec.common.api.profile.UserResponse
import com.ixritec.common.api.profile.WithdrawalData
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.util.IxriTecClient
import com.ixritec.common.util.IxriTecUtil
import com.ixritec.common.util.UserProfile
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The user's events, withdrawals and last withdrawal code as text.
 */
class EventsActivity : BaseActivity() {
    private lateinit var eventsView: TextView
    private lateinit var withdrawalsView: TextView
    private lateinit var codeView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.events)
        eventsView = findViewById(R.id.events_list_tv)
        withdrawalsView = findViewById(R.id.events_withdrawals_tv)
        codeView = findViewById(R.id.events_code_tv)
    }

    override fun onStart() {
        super.onStart()
        // The sticky profile and code arrive on subscribing; the profile answer brings fresh lists.
        IxriTecClient.subscribe(this)
        IxriTecUtil.getProfile(this, true, false)
    }

    override fun onStop() {
        IxriTecClient.unsubscribe(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileResponse(response: Responses.UserAccountResponse) {
        showResponse(response)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(response: Responses.UserSignUpResponse) {
        showResponse(response)
    }

    /**
     * No thread mode is given, so EventBus delivers on the posting thread; this is why the view
     * update is moved to the main thread.
     */
    @Subscribe
    fun onUserWithdrawals(response: WithdrawalResponse) {
        doOnUi { showWithdrawals(response.withdrawals) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserProfile(profile: UserProfile) {
        showEvents(profile.eventList)
        showWithdrawals(profile.withdrawalList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onCodeChanged(response: CodeResponse) {
        // A null code leaves the view empty.
        codeView.text = response.code
    }

    private fun showResponse(response: UserResponse<*>) {
        if (response.isError()) {
            IxriTecUtil.showErrorToast(this, response)
            return
        }
        showEvents(response.events)
        showWithdrawals(response.withdrawals)
    }

    private fun showEvents(events: List<EventData>?) {
        // A null list leaves the text as it was, while an empty list clears it. Each line is the
        // event's message, or its type when the message is null.
        events?.let { list -> eventsView.text = list.joinToString("\n") { it.message ?: it.type } }
    }

    private fun showWithdrawals(withdrawals: List<WithdrawalData>?) {
        // Null parts of a row are dropped: title "Card", status "PENDING" and no code give "Card
        // PENDING".
        withdrawals?.let { list ->
            withdrawalsView.text = list.joinToString("\n") { listOfNotNull(it.title, it.status, it.code).joinToString(" ") }
        }
    }
}
