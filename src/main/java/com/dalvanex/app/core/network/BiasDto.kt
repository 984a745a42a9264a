/*
 * Serializable bias payload; the JSON key probability_pct maps to probabilityPct, and takeaway is
 * null when absent.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BiasDto(
    val direction: String,
    @SerialName("probability_pct")
    val probabilityPct: Int,
    val label: String,
    val rationale: String,
    val takeaway: String? = null,
)
