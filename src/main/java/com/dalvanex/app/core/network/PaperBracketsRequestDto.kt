/*
 * Holds optional stop-loss and take-profit prices, serialized under snake_case keys; both default
 * to null.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaperBracketsRequestDto(
    @SerialName("stop_loss_price") val stopLossPrice: Double? = null,
    @SerialName("take_profit_price") val takeProfitPrice: Double? = null,
)
