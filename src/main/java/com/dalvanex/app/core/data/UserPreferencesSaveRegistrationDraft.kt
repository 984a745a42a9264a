package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Persist the partial registration form. */
internal fun MutablePreferences.saveRegistrationDraft(draft: RegistrationDraft) {
    set(UserPreferences.DRAFT_FIRST_NAME, draft.firstName)
    set(UserPreferences.DRAFT_LAST_NAME, draft.lastName)
    set(UserPreferences.DRAFT_EMAIL, draft.email)
    set(UserPreferences.DRAFT_PHONE, draft.phone)
    set(UserPreferences.DRAFT_COUNTRY_ISO, draft.countryIso)
}
