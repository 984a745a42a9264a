package com.dalvanex.app.core.firebase

import javax.inject.Inject
import javax.inject.Singleton

/** Bound while Firebase is not initialised: events go nowhere. */
@Singleton
class NoopAnalyticsClient @Inject constructor() : AnalyticsClient {
    override fun setUserId(userId: String) = Unit
    override fun logEvent(name: String, params: Map<String, Any?>) = Unit
}
