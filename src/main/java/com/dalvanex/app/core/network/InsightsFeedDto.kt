package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/**
 * Insights feed payload. Missing `teasers` decode as an empty list,
 * missing `full` as null.
 */
@Serializable
data class InsightsFeedDto(
    val teasers: List<InsightTeaserDto> = emptyList(),
    val full: List<InsightFullDto>? = null,
)
