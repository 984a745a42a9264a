package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Persist a new theme mode. */
internal fun MutablePreferences.setThemeMode(mode: ThemeMode) {
    set(UserPreferences.THEME_MODE, mode.key)
}
