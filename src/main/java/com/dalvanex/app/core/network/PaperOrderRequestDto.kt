/*
 * Holds the fields of an order request for kotlinx.serialization, writing the optional price, stop
 * and age fields under snake_case keys.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only asset, side, type and quantity must be given; every other field defaults to null, so
 * callers set just the ones that apply to an order.
 */
@Serializable
data class PaperOrderRequestDto(
    val asset: String,
    val side: String,
    val type: String,
    val quantity: Double,
    @SerialName("limit_price") val limitPrice: Double? = null,
    @SerialName("stop_price") val stopPrice: Double? = null,
    @SerialName("entry_price") val entryPrice: Double? = null,
    @SerialName("opened_days_ago") val openedDaysAgo: Int? = null,
    @SerialName("stop_loss_price") val stopLossPrice: Double? = null,
    @SerialName("take_profit_price") val takeProfitPrice: Double? = null,
)
