package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Puts the drawable behind the action bar and the colour behind the screen. The colour is given
 * without an alpha byte (e.g. 0x4B3B2F), so it is made opaque. It replaces a background the layout
 * already has only when forceSet is true.
 */
class BackgroundUifc(
    @DrawableRes private val drawable: Int,
    private val color: Int,
    private val forceSet: Boolean = false
) : IUiFlavorConfigurable {

    override fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?) {
        (activity as? AppCompatActivity)?.supportActionBar
            ?.setBackgroundDrawable(activity.getDrawable(drawable))
        if (forceSet || view.background == null) {
            view.setBackgroundColor(color or 0xFF000000.toInt())
        }
    }
}
