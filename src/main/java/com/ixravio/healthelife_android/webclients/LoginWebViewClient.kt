/*
 * Intercepts page loads in a login WebView and routes them by URL. An auth redirect marks the
 * site's onboarding alert as shown, clears cookies and restores the identity provider's cookies,
 * then opens MainWebViewActivity with the redirect URL and finishes the current activity. Landing
 * on the site's bare base URL reloads the view with an OAuth login URL. Any other URL is left to
 * the WebView.
 */
package com.ixravio.healthelife_android.webclients

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.model.SiteModel
import com.ixravio.healthelife_android.presenter.MainWebViewActivity
import com.ixravio.healthelife_android.presenter.QuickStartViewActivity
import com.ixravio.healthelife_android.util.SiteChangeUtil

/**
 * The context must be an Activity, because finishRedirect casts it to one in order to finish it.
 */
class LoginWebViewClient(private val context: Context) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
       return handleUrl(view, request?.url.toString())
    }

    private fun handleUrl(view: WebView?, url: String?): Boolean{
        // Both redirect shapes match case-insensitively anywhere in the URL, so query strings or
        // prefixes don't stop a match.
        if (url != null && (url.contains("://app/auth",ignoreCase = true) || url.contains("oauth/redirect/org.example.brandedpatientportal.play",ignoreCase = true))) {
            val idpAuthUrl = SiteChangeUtil.getSelectedSiteIdpAuthUrl(context)
            // Cookies are read before removeAllCookies runs, because they are replayed in its
            // callback.
            val cookies = CookieManager.getInstance().getCookie(idpAuthUrl)
            val model = SiteChangeUtil.getSelectedSiteModel(context)
            if (!model.onboardingUrl.isNullOrEmpty()) {
                HLSharePreference.setHasOnboardingAlertShown(model.baseUrl, context, true)
            }
            // Clear all cookies but restore the identity provider's session cookie afterwards
            CookieManager.getInstance().removeAllCookies {finishRedirect(idpAuthUrl, cookies, url) }
            return true
        } else if (url != null && url.equals(SiteChangeUtil.getSelectedSiteBaseUrl(context) + "/", ignoreCase = true)) {
            val model = SiteChangeUtil.getSelectedSiteModel(context)
            if (!model.onboardingUrl.isNullOrEmpty()) {
                HLSharePreference.setHasOnboardingAlertShown(model.baseUrl, context, true)
            }
            view?.loadUrl(buildLoginUrl(view.context))
            return true
        }
        return false
    }
    private fun finishRedirect(idpAuthUrl: String, cookies: String?, url: String?){
        // Cookies are split on "; " into name=value pairs and set back one by one; if the read
        // found none, nothing is restored.
        cookies?.split("; ")?.forEach { CookieManager.getInstance().setCookie(idpAuthUrl, it) }
        val main = Intent(context, MainWebViewActivity::class.java)
        main.data = Uri.parse(url)
        context.startActivity(main)
        (context as Activity).finish()
    }
    private fun buildLoginUrl(context: Context): String {
        val site: SiteModel = SiteChangeUtil.getSelectedSiteModel(context)
        // The challenge comes from QuickStartViewActivity.challenge_code, so it must already be
        // set when this runs.
        return String.format("%s/oauth/login/%s?app_id=%s&device_id=%s&code_challenge=%s&keep_logged_in=true",
                HLSharePreference.getHLMobileServerUrl(context),
                site.realmId,
                "org.example.brandedpatientportal.play",
                HLSharePreference.getDeviceId(context),
                QuickStartViewActivity.challenge_code)
    }
}
