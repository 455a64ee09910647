/*
 * Moves the ivPlay image out of its own parent into the panelBottom layout, sizes it to a third of
 * the screen width and places it above the progress bar. The layout params are changed first and
 * stay attached to the view, so they take effect once it sits in the new RelativeLayout.
 */
package com.ixritec.common.config.uifc

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixritec.common.R
import com.ixritec.common.util.helpers.asPx

class TwitchButtonUifc : IUiFlavorConfigurable {

    override fun applyFlavorUiConfig(activity: Activity, view: View, savedInstanceState: Bundle?) {
        val buttonView = view.findViewById<ImageView>(R.id.ivPlay)
        buttonView.adjustViewBounds = true
        buttonView.layoutParams.let {
            if (it is RelativeLayout.LayoutParams) {
                // On a 1080-pixel-wide screen this gives 360 pixels, and the height then follows
                // the image because adjustViewBounds is on.
                it.width = view.resources.displayMetrics.widthPixels / 3
                it.height = RelativeLayout.LayoutParams.WRAP_CONTENT
                it.setMargins(4.asPx(), 4.asPx(), 4.asPx(), 4.asPx())
                view.elevation = 2.asPx().toFloat()
                it.removeRule(RelativeLayout.CENTER_VERTICAL)
                it.addRule(RelativeLayout.ABOVE, me.gld4.offerwalls.R.id.progressBar)
            }
        }
        // The view has to leave its old parent first, since Android will not add a view that still
        // has a parent.
        view.findViewById<ImageView>(R.id.ivPlay).parent.let {
            if (it is ViewGroup)
                it.removeView(view.findViewById(R.id.ivPlay))
        }
        view.findViewById<RelativeLayout>(R.id.panelBottom).addView(buttonView)
    }
}
