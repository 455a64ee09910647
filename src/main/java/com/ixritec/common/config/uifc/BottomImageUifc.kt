/*
 * Flavor config that adds a full-width image at the bottom of a screen's root view.
 */
package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes

/**
 * Adds the image at the bottom of the screen's root view (when the root is a ViewGroup).
 */
class BottomImageUifc(val screenType: ScreenType, @DrawableRes private val image: Int) : IUiFlavorConfigurable {

    /**
     * The image spans the width at its own height. A FrameLayout pins it with bottom gravity and a
     * RelativeLayout with ALIGN_PARENT_BOTTOM. Any other ViewGroup just appends it with default
     * params, and a root that is not a ViewGroup gets nothing. Each call adds one more ImageView.
     */
    override fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?) {
        val imageView = ImageView(activity).apply { setImageResource(image) }
        when (view) {
            is FrameLayout -> view.addView(imageView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
            is RelativeLayout -> view.addView(imageView, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) })
            is ViewGroup -> view.addView(imageView)
        }
    }
}
