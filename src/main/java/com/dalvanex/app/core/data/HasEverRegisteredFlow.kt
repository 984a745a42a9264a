/*
 * Streams whether the user has ever registered, emitting one Boolean per upstream Preferences
 * snapshot.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HasEverRegisteredFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key counts as false, and repeated equal values are not filtered out.
        upstream.collect { p -> collector.emit(p[UserPreferences.HAS_EVER_REGISTERED] ?: false) }
    }
}
