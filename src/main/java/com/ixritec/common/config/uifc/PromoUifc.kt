package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.ixritec.common.R

/**
 * Bonus (promo) code entry: the invite-code instruction of the shared layout stays hidden.
 */
class PromoUifc : IUiFlavorConfigurable {

    override fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_invite_code_instruction)?.visibility = View.GONE
    }
}
