package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * One flavor-specific change of a screen, applied to the screen's root view.
 */
interface IUiFlavorConfigurable {
    fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?)
}
