package com.dalvanex.app.feature.profile

import android.content.Context
import com.dalvanex.app.core.data.ThemeMode
import com.dalvanex.app.core.data.UserPreferences

/** Stores the chosen mode; DalvanexTheme observes it and switches palettes at once. */
suspend fun applyThemeMode(context: Context, mode: ThemeMode) {
    UserPreferences.setThemeMode(context, mode)
}
