/*
 * Wraps trades; a missing trades key decodes as an empty list.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class PaperHistoryResponseDto(
    val trades: List<PaperHistoryTradeDto> = emptyList(),
)
