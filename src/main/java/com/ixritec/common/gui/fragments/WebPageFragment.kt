/*
 * Loads one backend page into a WebView; the address is joined from the API host, the app path and
 * the given path, and three subclasses fix that path.
 */
package com.ixritec.common.gui.fragments

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixritec.common.BuildConfig
import com.ixritec.common.R
import com.ixritec.common.gui.base.BaseFragment

/**
 * Shows one page of the backend site, e.g. path "/faq".
 */
open class WebPageFragment(private val path: String) : BaseFragment(R.layout.fragment_web_page) {

    override fun initUI(view: View, savedInstanceState: Bundle?) {
        view.findViewById<WebView>(R.id.web_page_wv).apply {
            // Links stay inside this view.
            webViewClient = WebViewClient()
            // path must start with a slash, as the subclasses' paths do: "/faq" gives <host>/<app
            // path>/faq.
            loadUrl(BuildConfig.API_HOST + "/" + BuildConfig.APP_PATH + path)
        }
    }
}

class FaqFragment : WebPageFragment("/faq")

class PrivacyFragment : WebPageFragment("/privacy-policy")

class UserAgreementFragment : WebPageFragment("/agreement")
