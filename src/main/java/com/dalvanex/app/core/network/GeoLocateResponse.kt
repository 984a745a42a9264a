/*
 * Serializable response whose snake_case JSON keys map onto camelCase properties through
 * SerialName.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only countryCode may be missing, and then becomes null; if any other field is absent, decoding
 * fails.
 */
@Serializable
data class GeoLocateResponse(
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("suggested_language") val suggestedLanguage: String,
    val currency: String,
    @SerialName("local_tickers") val localTickers: List<String>,
    @SerialName("paper_trading_allowed") val paperTradingAllowed: Boolean
)
