package com.dalvanex.app.core.firebase

import javax.inject.Inject
import javax.inject.Singleton

/** Bound while Firebase is not initialised: nothing is fetched and every caller's default wins. */
@Singleton
class NoopRemoteConfigClient @Inject constructor() : RemoteConfigClient {
    override suspend fun fetchAndActivate(): Boolean = false
    override fun getBoolean(key: String, default: Boolean): Boolean = default
    override fun getString(key: String, default: String): String = default
    override fun getLong(key: String, default: Long): Long = default
}
