package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One closed paper trade. closed_at is an ISO-8601 UTC timestamp, so the text order of two values
 * is their time order.
 */
@Serializable
data class PaperHistoryTradeDto(
    val id: String,
    val asset: String,
    val quantity: Double,
    @SerialName("entry_price") val entryPrice: Double,
    @SerialName("exit_price") val exitPrice: Double? = null,
    val pnl: Double? = null,
    @SerialName("closed_at") val closedAt: String? = null,
)
