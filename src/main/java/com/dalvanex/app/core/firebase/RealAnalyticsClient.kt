/*
 * Forwards analytics calls to FirebaseAnalytics and turns each parameter map into a Bundle of
 * longs, doubles and strings.
 */
package com.dalvanex.app.core.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Real adapter over [FirebaseAnalytics]. */
@Singleton
class RealAnalyticsClient @Inject constructor(
    @param:ApplicationContext private val context: Context,
) : AnalyticsClient {

    /**
     * A getter rather than a stored field, so every use calls getInstance again.
     */
    private val analytics: FirebaseAnalytics get() = FirebaseAnalytics.getInstance(context)

    override fun setUserId(userId: String) = analytics.setUserId(userId)

    override fun logEvent(name: String, params: Map<String, Any?>) {
        val bundle = Bundle()
        // Analytics takes strings and numbers; anything else goes as its text.
        params.forEach { (key, value) ->
            when (value) {
                // Null values are left out of the bundle, and an Int is widened to a long. Any
                // other type goes in as its text: a Boolean true becomes "true" and a Float 1.5
                // becomes "1.5".
                null -> Unit
                is Long -> bundle.putLong(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        analytics.logEvent(name, bundle)
    }
}
