package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Cache (or clear) the broker auto-login URL and iRev lead UUID together. Pass
 * null or blank to remove either one.
 */
internal fun MutablePreferences.setBrokerAutoLogin(autoLoginUrl: String?, leadUuid: String?) {
    // A blank value removes the key rather than being stored, so this never writes an empty
    // string.
    if (autoLoginUrl.isNullOrBlank()) remove(UserPreferences.BROKER_AUTO_LOGIN_URL)
    else set(UserPreferences.BROKER_AUTO_LOGIN_URL, autoLoginUrl)

    if (leadUuid.isNullOrBlank()) remove(UserPreferences.IREV_LEAD_UUID)
    else set(UserPreferences.IREV_LEAD_UUID, leadUuid)
}
