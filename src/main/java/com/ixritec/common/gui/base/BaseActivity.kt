package com.ixritec.common.gui.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

import com.ixritec.common.config.uifc.IUiFlavorConfigurable

/**
 * Base of the app's screens. The lifecycle methods are not overridden here, so subclasses may
 * keep them protected.
 */
open class BaseActivity : AppCompatActivity() {
    val uifcs = mutableListOf<IUiFlavorConfigurable>()

    /**
     * Applies every registered flavor config, in the order added, to the screen's root view.
     */
    fun applyUifcs(activity: Activity, view: View, savedInstanceState: Bundle?) {
        uifcs.forEach { it.applyFlavorUiConfig(activity, view, savedInstanceState) }
    }

    fun doOnUi(block: () -> Unit) {
        runOnUiThread(block)
    }
}
