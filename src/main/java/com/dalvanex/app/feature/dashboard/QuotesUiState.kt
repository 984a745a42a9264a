/*
 * Holds one of three dashboard quote states: loading, a loaded coin list, or an error.
 */
package com.dalvanex.app.feature.dashboard

import com.dalvanex.app.core.network.TopCoinDto

sealed interface QuotesUiState {
    data object Loading : QuotesUiState
    data class Loaded(val quotes: List<TopCoinDto>) : QuotesUiState
    data object Error : QuotesUiState
}
