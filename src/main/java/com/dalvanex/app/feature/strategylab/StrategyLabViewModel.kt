/*
 * Loads a strategy's equity series and places copy requests against the API. A strategy index
 * selects a key from STRATEGY_KEYS, and the asset is paired with USDT to form the symbol. load
 * publishes its progress through state. copyFromStrategy reports only through its callback and
 * never changes state.
 */
package com.dalvanex.app.feature.strategylab

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalvanex.app.core.network.DalvanexApi

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StrategyLabViewModel @Inject constructor(
    private val api: DalvanexApi,
) : ViewModel() {

    private val _state = MutableStateFlow<StrategyLabUiState>(StrategyLabUiState.Loading)
    val state: StateFlow<StrategyLabUiState> = _state.asStateFlow()

    /**
     * Identifies the latest load request. It starts empty, so the first load never matches it and
     * always fetches.
     */
    private var currentCacheKey: String = ""

    fun load(strategyIndex: Int, days: Int = 90, asset: String = "BTC") {
        // An index outside 0..3 returns silently and leaves the state unchanged.
        val key = STRATEGY_KEYS.getOrNull(strategyIndex) ?: return
        val cacheKey = "$key:$asset:$days"
        // Skips only a repeat of a request that already succeeded; a repeat during Loading or
        // after Error fetches again. For example, load(1, 30, "ETH") gives "momentum:ETH:30" and
        // the symbol "ETHUSDT".
        if (cacheKey == currentCacheKey && _state.value is StrategyLabUiState.Loaded) return
        currentCacheKey = cacheKey
        val symbol = "${asset}USDT"
        _state.value = StrategyLabUiState.Loading
        viewModelScope.launch {
            runCatching { api.getStrategyEquity(key, days, symbol) }
                // A newer load started meanwhile: its answer, not this one, is the state.
                .takeIf { cacheKey == currentCacheKey }
                ?.onSuccess { _state.value = StrategyLabUiState.Loaded(it) }
                ?.onFailure { ex ->
                    Log.w(TAG, "strategy/equity failed", ex)
                    _state.value = StrategyLabUiState.Error(ex.message)
                }
        }
    }

    fun copyFromStrategy(strategyIndex: Int, asset: String = "BTC", onResult: (CopyResult) -> Unit) {
        // As in load, a bad index returns early, and onResult is then never called.
        val key = STRATEGY_KEYS.getOrNull(strategyIndex) ?: return
        val symbol = "${asset}USDT"
        viewModelScope.launch {
            val result = runCatching { api.copyFromStrategy(key, symbol) }
                .fold(
                    onSuccess = { resp ->
                        when {
                            resp.copied -> CopyResult.Success
                            resp.reason == "no_open_position" -> CopyResult.NoOpenPosition
                            resp.reason == "insufficient_cash" -> CopyResult.InsufficientCash
                            else -> CopyResult.Error(resp.reason)
                        }
                    },
                    onFailure = { e ->
                        Log.w(TAG, "copy_from_strategy failed", e)
                        CopyResult.Error(e.message)
                    },
                )
            onResult(result)
        }
    }

    private companion object {
        const val TAG = "StrategyLabVM"
    }
}

/**
 * The strategy index taken by both ViewModel methods is a position in this list, so its order
 * matters.
 */
val STRATEGY_KEYS = listOf("conservative", "momentum", "swing", "scalper")
