/*
 * Shows a full-screen WebView that loads the URL carried as the starting intent's data, which must
 * be present.
 */
package com.ixravio.healthelife_android.presenter

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

class MainWebViewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply { loadUrl(intent.dataString!!) })
    }
}
