/*
 * Serializable news item; the JSON key published_at maps to publishedAt, and other keys match
 * their property names.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsItemDto(
    val id: String,
    val title: String,
    val source: String,
    @SerialName("published_at") val publishedAt: String,
    val url: String,
    val language: String,
)
