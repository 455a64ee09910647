package com.ixritec.common.gui.widget

import android.util.Log

/**
 * Called after the chest timer is saved. The app has no home-screen widget, so there is nothing
 * to refresh.
 */
fun updateWidget() {
    Log.d("Widget", "no app widget to update")
}
