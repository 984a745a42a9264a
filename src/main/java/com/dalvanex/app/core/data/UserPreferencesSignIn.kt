package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Flip to authenticated and remember the profile fields. */
internal fun MutablePreferences.signIn(
    firstName: String,
    lastName: String,
    email: String,
    phone: String,
    countryIso: String
) {
    set(UserPreferences.IS_AUTHENTICATED, true)
    // Sticky flag: sign out never clears it.
    set(UserPreferences.HAS_EVER_REGISTERED, true)
    set(UserPreferences.FIRST_NAME, firstName)
    set(UserPreferences.LAST_NAME, lastName)
    set(UserPreferences.EMAIL, email)
    set(UserPreferences.PHONE, phone)
    set(UserPreferences.COUNTRY_ISO, countryIso)
}
