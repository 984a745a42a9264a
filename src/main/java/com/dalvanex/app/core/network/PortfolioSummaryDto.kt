package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Portfolio summary.
 * Contains aggregate account state: cash, position values, total P&L.
 */
@Serializable
data class PortfolioSummaryDto(
    val cash: Double,
    @SerialName("positions_value") val positionsValue: Double,
    @SerialName("total_value") val totalValue: Double,
    @SerialName("total_pnl") val totalPnl: Double,
    @SerialName("total_pnl_pct") val totalPnlPct: Double,
    @SerialName("starting_capital") val startingCapital: Double,
)
