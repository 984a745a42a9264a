package com.dalvanex.app.core.util

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import java.util.Locale

/** Applies a BCP-47 language tag as the app locale via AppCompat. */
fun applyLanguage(tag: String) {
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
}

/** Current language tag: the chosen app locale, or the system default. */
fun currentLanguageTag(): String {
    val appLocales = AppCompatDelegate.getApplicationLocales()
    // Returns only the first tag of the list, so "it-IT,en-US" gives "it-IT".
    return if (!appLocales.isEmpty) appLocales.toLanguageTags().substringBefore(',')
    else Locale.getDefault().toLanguageTag()
}
