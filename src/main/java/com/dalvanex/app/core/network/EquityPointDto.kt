/*
 * Serializable data point pairing a Long ts with a Double value.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class EquityPointDto(
    val ts: Long,
    val value: Double
)
