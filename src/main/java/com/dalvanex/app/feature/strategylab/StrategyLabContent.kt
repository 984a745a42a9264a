/*
 * Renders a backtest screen for a trading strategy. The user picks one of four strategies and a
 * period of 30, 90 or 180 days. Both choices are saveable state and are the keys of a
 * LaunchedEffect that asks StrategyLabViewModel to load, and the list then draws whichever
 * Loading, Error or Loaded state the view model's flow holds. A loaded result shows an equity
 * chart, summary statistics, a copy-to-portfolio button and the simulated trades, newest first.
 * The copy outcome comes back through a callback and is shown as a snackbar; only a success offers
 * an action that calls onPortfolioOpenRequested.
 */
package com.dalvanex.app.feature.strategylab

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.network.StrategyTradeDto
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.components.MiniChart
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.feature.practice.formatUsdCompact
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/** Names of [STRATEGY_KEYS], in the same order. */
private val STRATEGY_NAMES = listOf(
    R.string.strategy_conservative, R.string.strategy_momentum, R.string.strategy_swing, R.string.strategy_scalper,
)
/**
 * Lengths in days offered as period chips. The initial value of days must be one of them, or
 * PERIODS.indexOf returns -1 and no chip shows as selected.
 */
private val PERIODS = listOf(30, 90, 180)

@Composable
fun StrategyLabContent(onPortfolioOpenRequested: () -> Unit) {
    val vm: StrategyLabViewModel = hiltViewModel()
    val state by vm.state.collectAsState()
    // Index into STRATEGY_NAMES. rememberSaveable keeps it and days across activity recreation, so
    // the chips and the loaded data stay in step.
    var strategy by rememberSaveable { mutableIntStateOf(0) }
    var days by rememberSaveable { mutableIntStateOf(90) }
    // Runs on first composition and again whenever either key changes, so each chip tap triggers
    // exactly one new load for the new pair.
    LaunchedEffect(strategy, days) { vm.load(strategy, days) }

    val context = LocalContext.current
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Reads strategy through its state delegate when tapped, so the copy always uses the strategy
    // currently selected.
    val copy = {
        vm.copyFromStrategy(strategy) { result ->
            val message = when (result) {
                // Maps each copy outcome to a message; only Error is matched by type.
                CopyResult.Success -> R.string.copy_trade_success
                CopyResult.NoOpenPosition -> R.string.copy_trade_no_signal
                CopyResult.InsufficientCash -> R.string.copy_trade_insufficient_cash
                is CopyResult.Error -> R.string.copy_trade_error
            }
            // A null action gives a plain snackbar, so only a successful copy gets the
            // open-portfolio button.
            val action = if (result == CopyResult.Success) context.getString(R.string.copy_trade_action_open) else null
            scope.launch {
                // showSnackbar suspends until its snackbar goes away, so a new one would wait
                // behind the current one. Dismissing first lets repeated taps replace the message
                // instead of queueing it.
                snackbar.currentSnackbarData?.dismiss()
                // ActionPerformed can only come back when an action label was passed, so this
                // navigates only after a success.
                if (snackbar.showSnackbar(context.getString(message), action) == SnackbarResult.ActionPerformed) {
                    onPortfolioOpenRequested()
                }
            }
        }
    }

    Box(Modifier.fillMaxSize().background(DalvanexTheme.colors.bgPrimary)) {
        // The Box layers the snackbar host above this list.
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This header item is emitted in every state, so the chips stay usable while loading
            // or after an error.
            item {
                Text(stringResource(R.string.ailab_locked_title), style = MaterialTheme.typography.headlineLarge)
                Chips(STRATEGY_NAMES.map { stringResource(it) }, strategy) { strategy = it }
                // For example, with days = 180 the selected chip is index 2; tapping chip 0 sets
                // days to 30, which changes an effect key and reloads.
                Chips(PERIODS.map { stringResource(R.string.label_period_days, it) }, PERIODS.indexOf(days)) { days = PERIODS[it] }
            }
            when (val s = state) {
                StrategyLabUiState.Loading -> item {
                    Row(Modifier.padding(vertical = 24.dp), verticalAlignment = Alignment.CenterVertically) {
                        CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.size(12.dp))
                        Text(stringResource(R.string.strategy_loading), color = DalvanexTheme.colors.textSecondary)
                    }
                }
                is StrategyLabUiState.Error -> item {
                    Column(Modifier.card()) {
                        Text(stringResource(R.string.strategy_error), style = MaterialTheme.typography.bodyMedium)
                        // Retry calls load directly, because strategy and days are unchanged and
                        // the LaunchedEffect would not run again.
                        TextButton(onClick = { vm.load(strategy, days) }) { Text(stringResource(R.string.action_retry)) }
                    }
                }
                is StrategyLabUiState.Loaded -> {
                    val data = s.data
                    val stats = data.stats
                    item {
                        // The chart gets only the curve's values as floats. Its colour follows the
                        // sign of the total return.
                        MiniChart(
                            points = data.equityCurve.map { it.value.toFloat() },
                            modifier = Modifier.card().height(140.dp),
                            lineColor = pnlColor(stats.totalReturnPct),
                        )
                    }
                    item {
                        Column(Modifier.card(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Every value except the trade count goes through fmt. For example, a
                            // total return of -4.5 prints as "-4.50%", and 12.3 as "+12.30%"
                            // because of the + flag.
                            Stat(R.string.stat_label_trades, "${stats.tradesN}")
                            Stat(R.string.stat_label_win_rate, fmt("%.2f%%", stats.winRatePct))
                            Stat(R.string.stat_label_sharpe, fmt("%.2f", stats.sharpe))
                            Stat(R.string.stat_label_total_return, fmt("%+.2f%%", stats.totalReturnPct))
                            Stat(R.string.stat_label_max_drawdown, fmt("%.2f%%", stats.maxDrawdownPct))
                        }
                    }
                    item {
                        GradientButton(stringResource(R.string.copy_to_portfolio), aiGradient, onClick = copy)
                        Text(
                            stringResource(R.string.simulated_trades_notice),
                            modifier = Modifier.padding(top = 12.dp),
                            style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
                        )
                    }
                    // Adds a hint when there are no trades; the items call below then emits
                    // nothing.
                    if (data.trades.isEmpty()) {
                        item { Text(stringResource(R.string.strategy_no_trades_yet), color = DalvanexTheme.colors.textSecondary) }
                    }
                    // Newest trade first.
                    items(data.trades.asReversed()) { TradeRow(it) }
                }
            }
        }
        // Declared after the list inside the Box, so it is drawn on top and pinned to the bottom
        // centre.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
private fun Chips(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    Row(
        Modifier.padding(top = 8.dp).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        labels.forEachIndexed { i, label ->
            FilterChip(selected = i == selected, onClick = { onSelect(i) }, label = { Text(label) })
        }
    }
}

@Composable
private fun Stat(label: Int, value: String) {
    // The weight lets the label take the spare width, which pushes the value to the right edge.
    Row {
        Text(stringResource(label), Modifier.weight(1f), color = DalvanexTheme.colors.textSecondary)
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun TradeRow(t: StrategyTradeDto) {
    // Shows entry and exit prices with their times on the left, and the percentage P&L on the
    // right, coloured by its sign.
    Row(Modifier.card(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${formatUsdCompact(t.entryPrice)} → ${formatUsdCompact(t.exitPrice)}", style = MaterialTheme.typography.bodyMedium)
            Text(
                "${date(t.entryTs)} → ${date(t.exitTs)}",
                style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
            )
        }
        Text(fmt("%+.2f%%", t.pnlPct), color = pnlColor(t.pnlPct), fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun Modifier.card() = fillMaxWidth()
    .clip(RoundedCornerShape(20.dp))
    .background(DalvanexTheme.colors.bgCard)
    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(20.dp))
    .padding(16.dp)

/**
 * Zero counts as a gain and is coloured green.
 */
private fun pnlColor(v: Double) = if (v >= 0) dalvanexGreen else dalvanexRed

/**
 * Locale.US keeps a dot as the decimal separator whatever the device locale, so 1.5 with "%.2f"
 * gives "1.50", never "1,50".
 */
private fun fmt(pattern: String, v: Double) = String.format(Locale.US, pattern, v)

/**
 * Treats the value as epoch seconds and formats it in the device's time zone and locale as day,
 * short month name and 24-hour time. A new formatter is built on each call.
 */
private fun date(epochSeconds: Long): String =
    DateTimeFormatter.ofPattern("d MMM HH:mm", Locale.getDefault())
        .format(Instant.ofEpochSecond(epochSeconds).atZone(ZoneId.systemDefault()))
