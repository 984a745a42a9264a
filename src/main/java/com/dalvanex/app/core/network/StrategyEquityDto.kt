package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Network DTO ───────────────────────────────────────────────

@Serializable
data class StrategyEquityDto(
    val strategy: String,
    val symbol: String,
    val days: Int,
    val interval: String,
    @SerialName("starting_capital") val startingCapital: Double,
    @SerialName("equity_curve")     val equityCurve: List<EquityPointDto>,
    val trades: List<StrategyTradeDto>,
    val stats: StrategyStatsDto
)
