package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One teaser entry of the insights feed.
 *
 * JSON keys for [previewText] and [createdAt] are snake_case.
 */
@Serializable
data class InsightTeaserDto(
    val id: String,
    val asset: String,
    val timeframe: String,
    val pattern: String,
    val locked: Boolean,
    @SerialName("preview_text") val previewText: String,
    @SerialName("created_at") val createdAt: String,
)
