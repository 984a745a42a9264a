/*
 * Maps string keys to theme modes, defaulting to AUTO.
 */
package com.dalvanex.app.core.data

/** App theme mode. */
enum class ThemeMode(val key: String) {
    AUTO("auto"),
    DARK("dark"),
    LIGHT("light");

    companion object {
        /**
         * Matching is case-sensitive, so "Dark", null or any unknown key gives AUTO.
         */
        fun fromKey(key: String?): ThemeMode = when (key) {
            DARK.key  -> DARK
            LIGHT.key -> LIGHT
            else      -> AUTO
        }
    }
}
