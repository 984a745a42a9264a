package com.dalvanex.app.core.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's one Preferences DataStore, behind every [UserPreferences] call. */
val Context.userPrefsDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")
