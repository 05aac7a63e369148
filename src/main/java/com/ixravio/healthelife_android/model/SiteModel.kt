/*
 * Holds one site's endpoints and realm; only the onboarding URL may be null.
 */
package com.ixravio.healthelife_android.model

data class SiteModel(val baseUrl: String, val realmId: String, val idpAuthUrl: String, val onboardingUrl: String?)
