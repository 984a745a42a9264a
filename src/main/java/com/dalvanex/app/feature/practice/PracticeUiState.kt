package com.dalvanex.app.feature.practice

import com.dalvanex.app.core.network.PaperHistoryTradeDto
import com.dalvanex.app.core.network.PaperOrderDto
import com.dalvanex.app.core.network.PaperPositionDto
import com.dalvanex.app.core.network.PortfolioSummaryDto

/**
 * Starts with isLoading true, no summary and empty lists; errorMessage and lastOrderError are
 * separate fields, set and cleared independently.
 */
data class PracticeUiState(
    val summary: PortfolioSummaryDto? = null,
    val positions: List<PaperPositionDto> = emptyList(),
    val orders: List<PaperOrderDto> = emptyList(),
    val history: List<PaperHistoryTradeDto> = emptyList(),
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val placingOrder: Boolean = false,
    val lastOrderError: String? = null,
)
