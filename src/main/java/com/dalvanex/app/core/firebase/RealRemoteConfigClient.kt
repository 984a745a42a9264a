/*
 * Adapts FirebaseRemoteConfig to RemoteConfigClient. On first use the instance is created and
 * given a 12-hour minimum fetch interval. fetchAndActivate bridges the Task to a suspend call,
 * giving false after logging any failure. The typed getters fall back to the caller's default when
 * a key has neither a fetched nor an in-app default value.
 */
package com.dalvanex.app.core.firebase

import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Real adapter over [FirebaseRemoteConfig]. Lazily obtains the instance.
 */
@Singleton
class RealRemoteConfigClient @Inject constructor() : RemoteConfigClient {

    /**
     * Built on first access, so no Remote Config work happens until a method is called; Kotlin's
     * lazy is synchronized by default.
     */
    private val rc: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance().also {
            val settings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(43200L) // 12h
                .build()
            it.setConfigSettingsAsync(settings)
        }
    }

    /**
     * Resumes with true only when newly fetched values were activated; if nothing new was
     * activated, it yields false, just as a failure does.
     */
    override suspend fun fetchAndActivate(): Boolean = suspendCancellableCoroutine { cont ->
        rc.fetchAndActivate()
            .addOnSuccessListener { updated -> cont.resume(updated) }
            .addOnFailureListener { e ->
                Log.w(TAG, "fetchAndActivate failed", e)
                cont.resume(false)
            }
    }

    override fun getBoolean(key: String, default: Boolean): Boolean =
        rc.getValue(key).let { if (it.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) default else it.asBoolean() }

    override fun getString(key: String, default: String): String =
        rc.getValue(key).let { if (it.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) default else it.asString() }

    override fun getLong(key: String, default: Long): Long =
        rc.getValue(key).let { if (it.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) default else it.asLong() }

    private companion object {
        const val TAG = "RealRemoteConfig"
    }
}
