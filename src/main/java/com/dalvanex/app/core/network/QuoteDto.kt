package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/** A current quote from market/quotes. */
@Serializable
data class QuoteDto(
    val symbol: String,
    val price: Double,
)
