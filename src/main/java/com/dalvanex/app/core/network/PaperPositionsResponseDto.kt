package com.dalvanex.app.core.network

import kotlinx.serialization.Serializable

/**
 * Contains portfolio summary and open positions.
 */
@Serializable
data class PaperPositionsResponseDto(
    val summary: PortfolioSummaryDto,
    val positions: List<PaperPositionDto> = emptyList(),
)
