/*
 * Detail screen states for one load: waiting, the fetched insight DTO, or a failure message.
 */
package com.dalvanex.app.feature.insights

import com.dalvanex.app.core.network.InsightFullDto

internal sealed interface InsightDetailUiState {
    object Loading : InsightDetailUiState
    data class Loaded(val data: InsightFullDto) : InsightDetailUiState
    /**
     * The message may be empty when the exception carried none.
     */
    data class Error(val message: String) : InsightDetailUiState
}
