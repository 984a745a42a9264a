package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/** One OHLC candle from market/candles; ts is the open time in epoch seconds. */
@Serializable
data class CandleDto(
    val ts: Long,
    val open: Double,
    val high: Double,
    val low: Double,
    val close: Double,
)
