/*
 * Describes a strategy's summary statistics as decoded from snake_case JSON by
 * kotlinx.serialization.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to zero, so keys absent from the JSON decode as zero instead of failing.
 */
@Serializable
data class StrategyStatsDto(
    @SerialName("trades_n") val tradesN: Int = 0,
    @SerialName("win_rate_pct") val winRatePct: Double = 0.0,
    @SerialName("sharpe") val sharpe: Double = 0.0,
    @SerialName("total_return_pct") val totalReturnPct: Double = 0.0,
    @SerialName("max_drawdown_pct") val maxDrawdownPct: Double = 0.0,
)
