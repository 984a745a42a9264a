package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Flip to signed-out and clear the cached profile fields. */
internal fun MutablePreferences.signOut() {
    set(UserPreferences.IS_AUTHENTICATED, false)
    // Only profile fields go; HAS_EVER_REGISTERED, USER_ID and pending registration values stay.
    remove(UserPreferences.FIRST_NAME)
    remove(UserPreferences.LAST_NAME)
    remove(UserPreferences.EMAIL)
    remove(UserPreferences.PHONE)
    remove(UserPreferences.COUNTRY_ISO)
}
