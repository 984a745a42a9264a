/*
 * Maps each Preferences snapshot from upstream to one AuthState, so collectors get exactly one
 * AuthState per upstream emission.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Read-only projection of [AuthState] over the DataStore Preferences stream.
 * Missing values default to `false` and empty strings.
 */
internal class AuthStateFlow(
    private val upstream: Flow<Preferences>,
) : Flow<AuthState> {
    /**
     * Each collect call starts its own collection of upstream; nothing is cached or shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<AuthState>) {
        // The AuthState arguments are positional, so their order must match the constructor's
        // parameter order.
        upstream.collect { p ->
            collector.emit(
                AuthState(
                    p[UserPreferences.IS_AUTHENTICATED] ?: false,
                    p[UserPreferences.FIRST_NAME] ?: "",
                    p[UserPreferences.LAST_NAME] ?: "",
                    p[UserPreferences.EMAIL] ?: "",
                    p[UserPreferences.PHONE] ?: "",
                    p[UserPreferences.COUNTRY_ISO] ?: "",
                ),
            )
        }
    }
}
