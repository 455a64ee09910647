/*
 * Shows the user agreement screen. Consent is cleared on entry, the agree button stays disabled
 * until the checkbox is ticked, and declining logs a metric and closes the screen. The checkbox
 * label is built from HTML holding the app name and two policy links. Flavor tweaks are added
 * before the layout is set and applied to the root view at the end.
 */
package com.ixritec.common.gui.activities

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.ixritec.common.R
import com.ixritec.common.config.uifc.UIFlavorConfig
import com.ixritec.common.gui.base.BaseActivity
import com.ixritec.common.util.appName
import com.ixritec.common.util.getFromHtml
import com.ixritec.common.util.helpers.asString
import com.ixritec.common.util.helpers.reportEventMetric
import com.ixritec.common.util.preferences.Preferences
import kotlinx.android.synthetic.main.activity_agreement.*

class AgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uifcs.addAll(UIFlavorConfig.agreementUifc)
        setContentView(R.layout.activity_agreement)

        // Consent is cleared every time the screen is created, so leaving without agreeing keeps
        // it stored as false.
        Preferences.gdprConsent.putBoolean(false)

        button_agree.isEnabled = false
        button_agree.setOnClickListener(
            AgreeClickListener(this)
        )
        button_disagree.setOnClickListener {
            reportEventMetric("Agreement Decline")
            finish()
        }
        // Keeps the agree button in step with the box, so unticking it disables the button again.
        checkbox_agreement.setOnCheckedChangeListener { _, isChecked ->
            button_agree.isEnabled = isChecked
        }

        val policyTermsAgreementButtonLabel = R.string.main_base_privacy_policy_terms_of_use_check_label.asString(
            appName(), "https://api.example/pubg-codes/privacy-policy",
            "https://api.example/pubg-codes/agreement"
        )
        checkbox_text.text = policyTermsAgreementButtonLabel.getFromHtml()
        // Without LinkMovementMethod the links in the HTML text would be shown but would not
        // respond to taps.
        checkbox_text.movementMethod = LinkMovementMethod.getInstance()

        supportActionBar?.also {
            it.title = R.string.main_base_user_agreement_label.asString()
            it.setDisplayHomeAsUpEnabled(true)
        }

        // The tweaks are applied only if this root view exists in the layout; otherwise the list
        // added above goes unused.
        findViewById<View>(R.id.agreement_root_fl)?.also {
            applyUifcs(this, it, savedInstanceState)
        }
    }
}
