package com.dalvanex.app.feature.practice

import com.dalvanex.app.core.network.PaperHistoryTradeDto
import com.dalvanex.app.core.network.PaperOrderDto
import com.dalvanex.app.core.network.PaperPositionDto
import com.dalvanex.app.core.network.PortfolioSummaryDto

/**
 * Starts with isLoading true, no summary and empty lists; error and orderError are
 * separate fields, set and cleared independently.
 */
data class PracticeUiState(
    val summary: PortfolioSummaryDto? = null,
    val positions: List<PaperPositionDto> = emptyList(),
    val orders: List<PaperOrderDto> = emptyList(),
    val trades: List<PaperHistoryTradeDto> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val isPlacingOrder: Boolean = false,
    val orderError: String? = null,
)
