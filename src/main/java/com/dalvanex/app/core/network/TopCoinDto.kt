/*
 * Holds one coin's decoded price data, mapping snake_case JSON keys to camelCase properties.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing market_cap or image keys decode to null.
 */
@Serializable
data class TopCoinDto(
    val symbol: String,
    val name: String,
    val price: Double,
    @SerialName("change_24h_pct") val change24hPct: Double,
    @SerialName("market_cap") val marketCap: Double? = null,
    val image: String? = null,
)
