package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.ixritec.common.R

/**
 * Invite code entry: the shared code layout shows its invite-code instruction.
 */
class InviteCodeUifc : IUiFlavorConfigurable {

    override fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_invite_code_instruction)?.visibility = View.VISIBLE
    }
}
