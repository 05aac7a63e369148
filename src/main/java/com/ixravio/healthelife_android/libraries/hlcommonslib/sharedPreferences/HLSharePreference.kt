/*
 * Keeps small per-app values in the private "hl" preferences file: an onboarding flag keyed by
 * base URL and a device id created once and then reused. The mobile server URL comes from the
 * bundled settings.
 */
package com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences

import android.content.Context
import com.ixravio.healthelife_android.util.SiteChangeUtil
import java.util.UUID

object HLSharePreference {
    private fun prefs(context: Context) = context.getSharedPreferences("hl", 0)

    fun setHasOnboardingAlertShown(baseUrl: String, context: Context, shown: Boolean) = prefs(context).edit().putBoolean("onboarding_$baseUrl", shown).apply()

    fun getDeviceId(context: Context) = prefs(context).getString("device_id", null) ?: UUID.randomUUID().toString().also { prefs(context).edit().putString("device_id", it).apply() }

    fun getHLMobileServerUrl(context: Context) = SiteChangeUtil.settings(context).getProperty("hlMobileServerUrl")
}
