package com.ixritec.common.gui.activities

import android.app.Activity
import android.view.View

import com.ixritec.common.util.helpers.reportEventMetric
import com.ixritec.common.util.preferences.Preferences

/**
 * Agree on the consent screen: stores the consent and finishes the screen with RESULT_OK.
 */
class AgreeClickListener(private val activity: AgreementActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        Preferences.gdprConsent.putBoolean(true)
        reportEventMetric("Agreement Accept")
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
