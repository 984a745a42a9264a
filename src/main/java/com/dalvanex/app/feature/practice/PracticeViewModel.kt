/*
 * Drives the paper-trading screen: a single PracticeUiState is held in a StateFlow, and each
 * action launches a coroutine in viewModelScope that calls DalvanexApi and writes results back
 * through update. Placing an order, cancelling an order and adding brackets call refresh on
 * success, which reloads positions, orders and the last 50 trades. Before refresh publishes that
 * data, it posts a notification for each trade closed after a cursor stored in UserPreferences.
 * Failures are logged and either become error text in state or reach the caller's callback as a
 * failed Result or as nulls.
 */
package com.dalvanex.app.feature.practice

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.DalvanexApi
import com.dalvanex.app.core.network.PaperBracketsRequestDto
import com.dalvanex.app.core.network.PaperHistoryTradeDto
import com.dalvanex.app.core.network.PaperOrderDto
import com.dalvanex.app.core.network.PaperOrderRequestDto
import com.dalvanex.app.core.notifications.NotificationHelper
import com.dalvanex.app.core.notifications.TradeCloseReason
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PracticeViewModel @Inject constructor(
    private val api: DalvanexApi,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    /**
     * All writes go through update, so each copy is applied atomically even when several launched
     * coroutines finish at once.
     */
    private val _state = MutableStateFlow(PracticeUiState())
    val state: StateFlow<PracticeUiState> = _state.asStateFlow()

    fun refresh() {
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // The three calls run one after another inside one runCatching, so if any of them
            // throws, none of the results are applied and the old lists stay visible alongside the
            // error.
            runCatching {
                val positions = api.listPaperPositions()
                val orders = api.listPaperOrders()
                val history = api.paperTradeHistory(50)
                Triple(positions, orders, history)
            }
                .onSuccess { (positions, orders, history) ->
                    notifyOnNewClosedTrades(history.trades)
                    // Notifications for newly closed trades are posted before the new lists reach
                    // the UI.
                    _state.update {
                        it.copy(
                            summary = positions.summary,
                            positions = positions.positions,
                            orders = orders.orders,
                            trades = history.trades,
                            isLoading = false,
                            error = null,
                        )
                    }
                }
                .onFailure { e ->
                    Log.w(TAG, "paper refresh failed", e)
                    _state.update { it.copy(isLoading = false, error = e.message) }
                }
        }
    }

    fun placeOrder(
        asset: String,
        side: String,
        type: String,
        quantity: Double,
        limitPrice: Double? = null,
        stopPrice: Double? = null,
        entryPrice: Double? = null,
        openedDaysAgo: Int? = null,
        stopLossPrice: Double? = null,
        takeProfitPrice: Double? = null,
        onResult: (Result<PaperOrderDto>) -> Unit = {},
    ) {
        // The flag is set synchronously, before launch, so the UI sees isPlacingOrder at once.
        _state.update { it.copy(isPlacingOrder = true, orderError = null) }
        viewModelScope.launch {
            val result = runCatching {
                api.placePaperOrder(
                    PaperOrderRequestDto(
                        asset = asset,
                        side = side,
                        type = type,
                        quantity = quantity,
                        limitPrice = limitPrice,
                        stopPrice = stopPrice,
                        entryPrice = entryPrice,
                        openedDaysAgo = openedDaysAgo,
                        stopLossPrice = stopLossPrice,
                        takeProfitPrice = takeProfitPrice,
                    ),
                )
            }
            result.onSuccess {
                _state.update { it.copy(isPlacingOrder = false, orderError = null) }
                // refresh starts its own coroutine and is not awaited, so onResult below runs
                // before the reloaded lists arrive.
                refresh()
            }.onFailure { e ->
                Log.w(TAG, "place order failed", e)
                _state.update { it.copy(isPlacingOrder = false, orderError = e.message) }
            }
            onResult(result)
        }
    }

    /**
     * Sets no loading or error state; a failure is only logged, and the caller gets no signal
     * either way.
     */
    fun cancelOrder(orderId: String) {
        viewModelScope.launch {
            runCatching { api.cancelPaperOrder(orderId) }
                .onSuccess { refresh() }
                .onFailure { e -> Log.w(TAG, "cancel order failed", e) }
        }
    }

    fun resetPortfolio() {
        // The previous error is left in place until the call completes.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            runCatching { api.resetPaperPortfolio() }
                .onSuccess { reset ->
                    _state.update {
                        // Orders and trades are cleared locally instead of being reloaded. The
                        // notification cursor is not reset, so a later trade triggers a
                        // notification only if its closedAt sorts after the stored cursor.
                        it.copy(
                            summary = reset.summary,
                            positions = reset.positions,
                            orders = emptyList(),
                            trades = emptyList(),
                            isLoading = false,
                            error = null,
                        )
                    }
                }
                .onFailure { e ->
                    Log.w(TAG, "reset failed", e)
                    _state.update { it.copy(isLoading = false, error = e.message) }
                }
        }
    }

    fun clearOrderError() = _state.update { it.copy(orderError = null) }

    /**
     * The cursor is compared with closedAt in plain string order. A null closedAt becomes "",
     * which is never greater than any cursor, so such trades never notify. Example: with cursor
     * "b" and trades closed at "a", "d" and "c", notifications go out for "c" and then "d", and
     * the cursor becomes "d".
     */
    private suspend fun notifyOnNewClosedTrades(trades: List<PaperHistoryTradeDto>) {
        val cursor = UserPreferences.getLastSeenTradeClosedAt(appContext)
        val newClosed = trades
            .filter { (it.closedAt ?: "") > cursor }
            .sortedBy { it.closedAt ?: "" }
        if (newClosed.isEmpty()) return
        // With pnl above 0.5 the reason is TAKE_PROFIT, below -0.5 it is STOP_LOSS, and otherwise,
        // including a null pnl, it is MANUAL. For example, 0.3 gives MANUAL and -2.0 gives
        // STOP_LOSS.
        newClosed.forEach { t ->
            val reason = when {
                (t.pnl ?: 0.0) > 0.5 -> TradeCloseReason.TAKE_PROFIT
                (t.pnl ?: 0.0) < -0.5 -> TradeCloseReason.STOP_LOSS
                else -> TradeCloseReason.MANUAL
            }
            NotificationHelper.notifyTradeClosed(
                context = appContext,
                tradeId = t.id,
                asset = t.asset,
                pnl = t.pnl,
                reason = reason,
            )
        }
        // The list is sorted ascending, so its last element is the newest close; every kept entry
        // passed the filter, so its closedAt is non-null.
        val newCursor = newClosed.last().closedAt ?: cursor
        UserPreferences.setLastSeenTradeClosedAt(appContext, newCursor)
    }

    fun addBrackets(
        asset: String,
        stopLossPrice: Double?,
        takeProfitPrice: Double?,
        onResult: (Result<Int>) -> Unit = {},
    ) {
        viewModelScope.launch {
            val result = runCatching {
                // Only the placed count from the response is passed back to the caller.
                api.addBrackets(asset, PaperBracketsRequestDto(stopLossPrice, takeProfitPrice)).placed
            }
            result.onSuccess { refresh() }
                .onFailure { e -> Log.w(TAG, "addBrackets failed", e) }
            onResult(result)
        }
    }

    /** Fetches support/resistance for the asset and returns a suggested
     *  (stopLoss, takeProfit) pair; both are null on errors. */
    fun fetchSmartBrackets(
        asset: String,
        timeframe: String = "4h",
        onResult: (stopLossPrice: Double?, takeProfitPrice: Double?) -> Unit,
    ) {
        viewModelScope.launch {
            val insight = runCatching { api.getCustomInsight(asset, timeframe = timeframe) }
                .getOrNull()
            // A missing or non-positive level counts as absent. Support becomes the stop loss and
            // resistance becomes the take profit.
            val support = insight?.keyLevels?.get("support")?.takeIf { it > 0 }
            val resistance = insight?.keyLevels?.get("resistance")?.takeIf { it > 0 }
            // Resistance is kept only when it lies above support. For example, support 100 with
            // resistance 95 yields (100, null).
            onResult(
                support,
                resistance?.takeIf { high -> support == null || high > support },
            )
        }
    }

    fun fetchAssetPrice(asset: String, onPrice: (Double?) -> Unit) {
        viewModelScope.launch {
            val quotes = runCatching { api.getQuotes(asset) }.getOrNull()
            // Takes the first quote whose symbol matches case-insensitively; a failed call or no
            // match gives null.
            val price = quotes?.firstOrNull { it.symbol.equals(asset, ignoreCase = true) }?.price
            onPrice(price)
        }
    }

    private companion object {
        const val TAG = "PracticeVM"
    }
}
