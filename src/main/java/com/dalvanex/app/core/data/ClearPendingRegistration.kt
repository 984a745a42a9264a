package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Clears all PENDING_* keys (and the PENDING_ACTIVE flag) from a DataStore [MutablePreferences] block.
 */
private suspend fun MutablePreferences.clearPendingRegistration() {
    // PENDING_ACTIVE is written as false rather than removed, so readers see an explicit false
    // instead of a missing key.
    this[UserPreferences.PENDING_ACTIVE] = false
    remove(UserPreferences.PENDING_FIRST_NAME)
    remove(UserPreferences.PENDING_LAST_NAME)
    remove(UserPreferences.PENDING_EMAIL)
    remove(UserPreferences.PENDING_PHONE)
    remove(UserPreferences.PENDING_COUNTRY_ISO)
    remove(UserPreferences.PENDING_LOCALE)
}
