/*
 * Robolectric tests drive the login client through QuickStartViewActivity's WebView, checking
 * which URLs it intercepts and what it loads, stores or starts.
 */
package com.ixravio.healthelife_android.webclients

import android.webkit.*
import com.ixravio.healthelife_android.presenter.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginWebViewClientTest {
    val base = "https://portal.example.org"
    val idp = "https://idp.example.org"
    /**
     * This is built per test instance, so each test starts from a freshly created activity whose
     * WebView has already loaded the base URL.
     */
    val activity = buildActivity(QuickStartViewActivity::class.java).setup().get()
    val webView = shadowOf(activity).contentView as WebView

    fun loaded() = shadowOf(webView).lastLoadedUrl
    fun open(url: String) = webView.webViewClient.shouldOverrideUrlLoading(webView, url)

    @Test
    fun start() {
        assertEquals("$base/", loaded())
    }

    @Test
    fun homeLoadsLogin() {
        // Uppercasing the URL shows that matching the home URL ignores case.
        assertTrue(open("$base/".uppercase()))
        val prefs = activity.getSharedPreferences("hl", 0)
        // The expected login URL embeds the stored device id and the shared challenge code, so
        // both must match what the client used.
        assertEquals("https://mobile.example.org/oauth/login/realm?app_id=org.example.brandedpatientportal.play&device_id=${prefs.getString("device_id", "")}&code_challenge=${QuickStartViewActivity.challenge_code}&keep_logged_in=true", loaded())
        assertTrue(prefs.getBoolean("onboarding_$base", false))
    }

    @Test
    fun redirectOpensMain() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie(idp, "i=1")
        cookies.setCookie(idp, "j=2")
        cookies.setCookie(base, "o=2")
        // The app redirect keeps the identity provider's cookies but clears the portal's, then
        // hands the same URL to MainWebViewActivity and finishes this activity.
        assertTrue(open("x://app/auth"))
        assertEquals("i=1; j=2", cookies.getCookie(idp))
        assertNull(cookies.getCookie(base))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainWebViewActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
        val main = buildActivity(MainWebViewActivity::class.java, next).setup().get()
        assertEquals("x://app/auth", shadowOf(shadowOf(main).contentView as WebView).lastLoadedUrl)
    }

    @Test
    fun otherUrlsLoad() {
        assertFalse(open("$base/a"))
        // A null request is not intercepted either.
        assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, null as WebResourceRequest?))
    }
}
