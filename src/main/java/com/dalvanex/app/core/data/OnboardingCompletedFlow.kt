/*
 * Streams whether onboarding is completed, emitting one Boolean per upstream Preferences snapshot.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class OnboardingCompletedFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key emits false, and equal consecutive values are passed through unfiltered.
        upstream.collect { p -> collector.emit(p[UserPreferences.ONBOARDING_COMPLETED] ?: false) }
    }
}
