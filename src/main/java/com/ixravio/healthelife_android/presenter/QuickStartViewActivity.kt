/*
 * Opens a WebView on the selected site's base URL with a trailing slash and hands its navigation
 * to LoginWebViewClient.
 */
package com.ixravio.healthelife_android.presenter

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import com.ixravio.healthelife_android.util.SiteChangeUtil
import com.ixravio.healthelife_android.webclients.LoginWebViewClient
import java.util.UUID

class QuickStartViewActivity : Activity() {
    companion object {
        /**
         * Joining two random UUIDs gives a 72-character value, created once per process and shared
         * by every instance.
         */
        val challenge_code = "${UUID.randomUUID()}${UUID.randomUUID()}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            webViewClient = LoginWebViewClient(this@QuickStartViewActivity)
            loadUrl(SiteChangeUtil.getSelectedSiteBaseUrl(context) + "/")
        })
    }
}
