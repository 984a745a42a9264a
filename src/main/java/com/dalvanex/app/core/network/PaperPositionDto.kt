/*
 * Gives the JSON shape of one position, mapping snake_case keys to Kotlin properties through
 * kotlinx.serialization.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be left out of the JSON. The fields id, asset, quantity,
 * avgEntryPrice and openedAt have no default, so decoding fails if any is missing.
 */
@Serializable
data class PaperPositionDto(
    val id: String,
    val asset: String,
    val quantity: Double,
    @SerialName("avg_entry_price") val avgEntryPrice: Double,
    @SerialName("current_price") val currentPrice: Double? = null,
    @SerialName("market_value") val marketValue: Double? = null,
    val pnl: Double? = null,
    @SerialName("pnl_pct") val pnlPct: Double? = null,
    @SerialName("opened_at") val openedAt: String,
    @SerialName("stop_loss_price") val stopLossPrice: Double? = null,
    @SerialName("take_profit_price") val takeProfitPrice: Double? = null
)
