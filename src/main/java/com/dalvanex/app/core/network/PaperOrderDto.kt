/*
 * Describes one paper order as kotlinx.serialization reads or writes it, mapping snake_case JSON
 * keys to Kotlin properties.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must be present or decoding fails; absent prices and fill details become
 * null.
 */
@Serializable
data class PaperOrderDto(
    val id: String,
    val asset: String,
    val side: String,
    val type: String,
    val quantity: Double,
    @SerialName("limit_price") val limitPrice: Double? = null,
    @SerialName("stop_price") val stopPrice: Double? = null,
    val status: String,
    @SerialName("fill_price") val fillPrice: Double? = null,
    @SerialName("filled_at") val filledAt: String? = null,
    @SerialName("created_at") val createdAt: String,
)
