package com.dalvanex.app.feature.dashboard

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dalvanex.app.core.network.MarketRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Estado del dashboard: sondea las cotizaciones actuales cada [REFRESH_INTERVAL_MS].
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val market: MarketRepository,
) : ViewModel() {

    /**
     * This holds the last state outside the shared flow so it survives collector cancellation and
     * seeds the next poll.
     */
    private val _state = MutableStateFlow<QuotesUiState>(QuotesUiState.Loading)

    /** Poller lazy: arranca al primer estado subscrito y se cancela 5 s tras
     * el último. `onEach` vuelca al `_state`; `combine` publica `_state`, así
     * también llegan los resultados de [retry], y `stateIn` lo pliega a un
     * StateFlow compartido. */
    val state: StateFlow<QuotesUiState> = pollFlow()
        .onEach { _state.value = it }
        .combine(_state) { _, s -> s }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), QuotesUiState.Loading)

    /**
     * Every new subscription restarts this loop. After the 5 s window it fetches immediately, not
     * after a full interval.
     */
    private fun pollFlow(): Flow<QuotesUiState> = flow {
        emit(_state.value) // refleja de inmediato el estado previo (p.ej. un Loaded tras re-subscribir)
        while (true) {
            // Same count as in retry(); keep the two in step.
            val result = market.topCoins(8)
            // Una respuesta vacía sin error se emite igual; solo caemos a Error si falla.
            result.onSuccess { emit(QuotesUiState.Loaded(it)) }
            result.onFailure {
                Log.w(TAG, "topCoins failed", it)
                // Si ya tenemos cotizaciones, se conservan (no se pisan con Error).
                if (_state.value !is QuotesUiState.Loaded) emit(QuotesUiState.Error)
            }
            // The delay starts after the fetch, so the period is 60 s plus request time.
            delay(REFRESH_INTERVAL_MS)
        }
    }

    /** Reintento manual: plano, sin reintentos escalonados. Si ya hay
     * cotizaciones, se conservan mientras reintenta. Un reintento en curso se
     * cancela al lanzar otro. */
    private var retryJob: Job? = null
    fun retry() {
        retryJob?.cancel()
        retryJob = viewModelScope.launch {
            // Cached quotes stay visible during the retry, so the list never blanks.
            _state.update { if (it is QuotesUiState.Loaded) it else QuotesUiState.Loading }
            val result = market.topCoins(8)
            result.getOrNull()?.let { _state.value = QuotesUiState.Loaded(it) }
            result.onFailure {
                Log.w(TAG, "retry topCoins failed", it)
                _state.update { s -> if (s is QuotesUiState.Loaded) s else QuotesUiState.Error }
            }
        }
    }

    private companion object {
        const val TAG = "DashboardViewModel"
        /**
         * 60_000 ms is one minute between polls.
         */
        const val REFRESH_INTERVAL_MS = 60_000L
    }
}
