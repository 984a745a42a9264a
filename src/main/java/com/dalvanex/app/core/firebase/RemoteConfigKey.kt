package com.dalvanex.app.core.firebase

/**
 * The Remote Config keys.
 */
object RemoteConfigKey {
    /**
     * These are read through RemoteConfigClient; a key with no value falls back to the caller's
     * default.
     */
    const val INSIGHT_FREEZE_SECONDS = "insight_freeze_seconds"

    const val SOCIAL_PROOF_BASE_COUNT = "social_proof_base_count"

    /** Helper — Remote Config key for the paper-trading flag for a country code. */
    fun paperTradingEnabled(countryCode: String) = "paper_trading_enabled_" + countryCode.lowercase()
}
