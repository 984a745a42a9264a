/*
 * Sets the attribution-fetched flag to true inside a DataStore edit; calling it again leaves it
 * true.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Marks attribution as fetched.
 */
private suspend fun MutablePreferences.markAttributionFetched() {
    this[UserPreferences.ATTR_FETCHED] = true
}
