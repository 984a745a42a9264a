/*
 * Screen states for fetching one strategy's equity data: loading, the fetched data, or a nullable
 * error message.
 */
package com.dalvanex.app.feature.strategylab

import com.dalvanex.app.core.network.StrategyEquityDto

sealed interface StrategyLabUiState {
    data object Loading : StrategyLabUiState
    data class Loaded(val data: StrategyEquityDto) : StrategyLabUiState
    data class Error(val message: String?) : StrategyLabUiState
}
