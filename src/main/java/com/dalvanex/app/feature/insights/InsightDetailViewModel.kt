package com.dalvanex.app.feature.insights

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvanex.app.core.network.InsightsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Drives the Insight Detail flow. Loads the full insight DTO for the
 * given `asset`, `lang` and `timeframe`.
 */
@HiltViewModel
internal class InsightDetailViewModel @Inject constructor(
    private val insights: InsightsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow<InsightDetailUiState>(InsightDetailUiState.Loading)
    val state: StateFlow<InsightDetailUiState> = _state.asStateFlow()

    /**
     * Last loaded (asset, timeframe, lang) triple. When all three match, skip
     * the refetch so repeated calls don't cost a second round-trip.
     */
    private var lastKey: String? = null

    private companion object {
        const val TAG = "InsightDetailVM"
    }

    fun load(asset: String, timeframe: String, lang: String) {
        // Example: asset BTC, timeframe 1h and lang en give "BTC/1h/en".
        val key = "$asset/$timeframe/$lang"
        // The key is recorded before the fetch, so a repeat call for the same triple returns early
        // while loading or once loaded; a failure clears it, so a retry fetches again.
        if (key == lastKey) return
        lastKey = key
        // Reset so the previous triple's result isn't shown in the meantime.
        _state.value = InsightDetailUiState.Loading

        viewModelScope.launch {
            // Repository argument order is asset, lang, timeframe.
            insights.custom(asset, lang, timeframe)
                // A newer triple was requested meanwhile: its answer, not this one, is the state.
                .takeIf { key == lastKey }
                ?.onSuccess { dto -> _state.value = InsightDetailUiState.Loaded(dto) }
                ?.onFailure { e ->
                    Log.w(TAG, "custom insight failed", e)
                    lastKey = null
                    _state.value = InsightDetailUiState.Error(e.message.orEmpty())
                }
        }
    }
}
