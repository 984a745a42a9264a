/*
 * Holds one full insight record for kotlinx.serialization, with SerialName mapping snake_case JSON
 * keys onto the Kotlin properties.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only bias has a default, so decoding fails if any other key is missing, while an absent bias
 * becomes null.
 */
@Serializable
data class InsightFullDto(
    val id: String,
    val asset: String,
    val timeframe: String,
    val pattern: String,
    @SerialName("market_context") val marketContext: String,
    @SerialName("pattern_analysis") val patternAnalysis: List<String>,
    @SerialName("historical_comparisons") val historicalComparisons: Map<String, String>,
    @SerialName("key_levels") val keyLevels: Map<String, Double>,
    val bias: BiasDto? = null,
    @SerialName("risk_disclaimer") val riskDisclaimer: String,
    val language: String,
    @SerialName("created_at") val createdAt: String,
)
