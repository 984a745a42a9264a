package com.dalvanex.app.core.firebase

/**
 * Thin seam over Firebase Remote Config.
 */
interface RemoteConfigClient {
    /**
     * True only when newly fetched values were activated.
     */
    suspend fun fetchAndActivate(): Boolean
    fun getBoolean(key: String, default: Boolean): Boolean
    fun getString(key: String, default: String): String
    fun getLong(key: String, default: Long): Long
}
