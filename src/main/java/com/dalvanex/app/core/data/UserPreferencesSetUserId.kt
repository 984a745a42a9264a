package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Persist the backend user id. */
internal fun MutablePreferences.setUserId(userId: String) {
    set(UserPreferences.USER_ID, userId)
}
