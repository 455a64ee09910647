package com.ixritec.common.gui.components

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows url in a WebView added inside the attached view (a ViewGroup); headers go with every load.
 */
class WebViewComponent(private val url: String, private val headers: List<Pair<String, String>>) : BaseComponent() {
    private var activity: Activity? = null
    private var container: ViewGroup? = null
    private var webView: WebView? = null

    fun attach(activity: Activity, view: View, savedInstanceState: Bundle?) {
        attach(activity, view)
    }

    override fun attach(activity: Activity, view: View) {
        this.activity = activity
        container = view as ViewGroup
    }

    /**
     * Loads url (this component's url when null) in the WebView, creating it on first use; a
     * non-null title becomes the screen title. Links stay inside the WebView.
     */
    fun showWebView(url: String?, title: String?) {
        val activity = activity ?: return
        val webView = webView ?: WebView(activity).also {
            it.webViewClient = WebViewClient()
            container?.addView(it, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView = it
        }
        title?.let { activity.title = it }
        webView.loadUrl(url ?: this.url, headers.toMap())
    }

    override fun detach() {
        webView?.let {
            container?.removeView(it)
            it.destroy()
        }
        webView = null
        container = null
        activity = null
    }
}
