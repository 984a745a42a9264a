package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Stash the just-submitted registration fields without authenticating. Overwrites
 * any earlier pending values, so the newer values win.
 */
internal fun MutablePreferences.savePendingRegistration(data: PendingRegistration) {
    set(UserPreferences.PENDING_ACTIVE, true)
    set(UserPreferences.PENDING_FIRST_NAME, data.firstName)
    set(UserPreferences.PENDING_LAST_NAME, data.lastName)
    set(UserPreferences.PENDING_EMAIL, data.email)
    set(UserPreferences.PENDING_PHONE, data.phoneE164)
    set(UserPreferences.PENDING_COUNTRY_ISO, data.countryIso)
    set(UserPreferences.PENDING_LOCALE, data.locale)
}
