package com.ixritec.common.gui

import android.app.Application
import android.content.Context

import com.ixritec.common.util.IxriTecClient

class IxriTecApplication : Application() {

    companion object {
        /**
         * The application context, set in onCreate before any screen starts.
         */
        @JvmStatic
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = this
        // The Volley queue and the event bus must exist before any screen subscribes.
        IxriTecClient.init(this)
    }
}
