package com.dalvanex.app.core.firebase

/** Thin seam over Firebase Analytics. */
interface AnalyticsClient {
    fun setUserId(userId: String)
    fun logEvent(name: String, params: Map<String, Any?> = emptyMap())
}
