/*
 * Reads site settings from the bundled settings.properties resource and builds a SiteModel from
 * them.
 */
package com.ixravio.healthelife_android.util

import android.content.Context
import com.ixravio.healthelife_android.model.SiteModel
import java.util.Properties

object SiteChangeUtil {
    /**
     * The resource is read again on every call, so each getter below costs one file load.
     */
    fun settings(context: Context) = Properties().apply { context.classLoader.getResourceAsStream("settings.properties").use { load(it) } }

    fun getSelectedSiteModel(context: Context) = settings(context).run { SiteModel(getProperty("baseUrl"), getProperty("realmId"), getProperty("idpAuthUrl"), getProperty("onboardingUrl")) }

    fun getSelectedSiteBaseUrl(context: Context) = getSelectedSiteModel(context).baseUrl

    fun getSelectedSiteIdpAuthUrl(context: Context) = getSelectedSiteModel(context).idpAuthUrl
}
