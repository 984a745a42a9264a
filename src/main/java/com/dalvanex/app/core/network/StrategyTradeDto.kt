/*
 * Describes one strategy trade's entry, exit and percentage profit, decoded from snake_case JSON.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class StrategyTradeDto(
    @SerialName("entry_ts") val entryTs: Long,
    @SerialName("entry_price") val entryPrice: Double,
    @SerialName("exit_ts") val exitTs: Long,
    @SerialName("exit_price") val exitPrice: Double,
    @SerialName("pnl_pct") val pnlPct: Double,
)
