package com.dalvanex.app.core.data

import android.content.Context
import kotlinx.coroutines.flow.first

/**
 * One-shot DataStore lookup of the persisted user ID.
 */
internal suspend fun Context.userIdFromPreferences(): String? {
    // Reads a single snapshot through first(), so later writes are not seen. Returns null when
    // unset.
    return userPrefsDataStore.data.first()[UserPreferences.USER_ID]
}
