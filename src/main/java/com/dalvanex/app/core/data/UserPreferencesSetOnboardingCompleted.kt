/*
 * Stores whether onboarding is done, replacing any earlier stored value.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setOnboardingCompleted(value: Boolean) {
    set(UserPreferences.ONBOARDING_COMPLETED, value)
}
