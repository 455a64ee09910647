/*
 * Wires the help screen's four buttons. They send a support mail with the user id and the typed
 * message, open the tutorial, open the user terms, and show an info dialog about coins not
 * received. The agreement button is shown only when the stored preference says an agreement is
 * available.
 */
package com.ixritec.common.gui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.ixritec.common.R
import com.ixritec.common.gui.TutorialActivity
import com.ixritec.common.gui.UserTermsActivity
import com.ixritec.common.gui.base.BaseFragment
import com.ixritec.common.util.MailUtil
import com.ixritec.common.util.Util
import com.ixritec.common.util.helpers.showIf
import com.ixritec.common.util.preferences.Preferences

/**
 * The help screen's actions, as SupportActivity has them.
 */
class SupportFragment : BaseFragment(R.layout.fragment_support) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.support_mail_btn).setOnClickListener {
            // A missing user id is sent as an empty string; the message is read at tap time, not
            // at setup.
            MailUtil.sendEmailToSupport(requireContext(), Preferences.userId.getString() ?: "",
                view.findViewById<EditText>(R.id.support_message_et).text.toString(),
                getString(R.string.support_email), false)
        }
        view.findViewById<Button>(R.id.support_tutorial_btn).setOnClickListener {
            startActivity(Intent(requireContext(), TutorialActivity::class.java))
        }
        view.findViewById<Button>(R.id.support_agreement_btn).apply {
            showIf(Preferences.agreementAvailable.getBoolean())
            setOnClickListener {
                startActivity(Intent(requireContext(), UserTermsActivity::class.java).putExtra("hideButtons", true))
            }
        }
        val currencyShort = getString(R.string.currency_short)
        view.findViewById<Button>(R.id.support_coins_btn).apply {
            // The label gets the currency name through format(); the dialog text gets it through
            // getString's arguments, together with the app name.
            text = getString(R.string.didnt_get_coins).format(currencyShort)
            setOnClickListener {
                Util.showInfoDialog(requireActivity(), "",
                    getString(R.string.didnt_get_coins_text, getString(R.string.app_name), currencyShort))
            }
        }
    }
}
