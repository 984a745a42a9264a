/*
 * Streams the stored broker auto-login URL, emitting one value per upstream Preferences snapshot.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BrokerAutoLoginUrlFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // No default is applied, so an absent key emits null.
        upstream.collect { p -> collector.emit(p[UserPreferences.BROKER_AUTO_LOGIN_URL]) }
    }
}
