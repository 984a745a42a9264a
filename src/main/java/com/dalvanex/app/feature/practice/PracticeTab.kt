/*
 * The practice tab for paper trading. Signed-out users see an unlock hero whose button calls
 * onShowRegWall. Signed-in users get PracticeContent, which refreshes the view model on entry and
 * shows a portfolio summary, an open-trade button, an AI lab nudge, any load error, and a
 * segmented switch between holdings, pending orders and trade history. Three overlays, the order
 * sheet, a brackets sheet for a chosen holding and a reset confirmation, are driven by local flags
 * and send their actions back to the view model. Shared helpers at the end (Segmented, Muted, the
 * card modifier and the P&L formatters) are also used by the order sheet.
 */
package com.dalvanex.app.feature.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.CandlestickChart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.network.PaperHistoryTradeDto
import com.dalvanex.app.core.network.PaperOrderDto
import com.dalvanex.app.core.network.PaperPositionDto
import com.dalvanex.app.core.network.PortfolioSummaryDto
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.components.UnlockHero
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexPurple
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.frostCardBackground
import com.dalvanex.app.core.ui.theme.greenGradient
import java.util.Locale
import kotlin.math.abs

/** Paper trading: the unlock hero when signed out, the virtual portfolio when signed in. */
@Composable
fun PracticeTab(authState: AuthState, onGoToAiLab: () -> Unit, onShowRegWall: () -> Unit) {
    // Only the authenticated branch creates the view model, so signed-out users trigger no
    // portfolio loads.
    if (authState.isAuthenticated) {
        PracticeContent(onGoToAiLab)
    } else {
        UnlockHero(
            icon = Icons.Outlined.CandlestickChart,
            accent = greenGradient,
            title = stringResource(R.string.practice_free_title),
            subtitle = stringResource(R.string.practice_free_subtitle),
            bullets = listOf(
                stringResource(R.string.practice_bullet_1),
                stringResource(R.string.practice_bullet_2),
                stringResource(R.string.practice_bullet_3),
            ),
            ctaLabel = stringResource(R.string.practice_cta),
            ctaGradient = greenGradient,
            onCtaClick = onShowRegWall,
            showFreeBadge = true,
        )
    }
}

/**
 * The entry order is the order of the segments, and each ordinal is the index passed to Segmented.
 */
private enum class Section(val label: Int) {
    Holdings(R.string.holdings), Orders(R.string.orders), History(R.string.history)
}

@Composable
private fun PracticeContent(onGoToAiLab: () -> Unit) {
    val vm: PracticeViewModel = hiltViewModel()
    val state by vm.state.collectAsState()
    // Only the chosen section survives recreation; the sheet and dialog flags are plain remember
    // and reset.
    var section by rememberSaveable { mutableStateOf(Section.Holdings) }
    var ordering by remember { mutableStateOf(false) }
    // A non-null value both opens the brackets sheet and names the position it edits.
    var bracketsFor by remember { mutableStateOf<PaperPositionDto?>(null) }
    var confirmReset by remember { mutableStateOf(false) }

    // Every entry into the tab reloads the book, which also posts alerts for newly closed trades.
    LaunchedEffect(Unit) { vm.refresh() }

    Column(
        Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.practice_title), style = MaterialTheme.typography.headlineLarge)
                Muted(stringResource(R.string.practice_subtitle))
            }
            // This only opens the confirmation; the reset itself happens in the dialog.
            TextButton(onClick = { confirmReset = true }) {
                Text(stringResource(R.string.reset_portfolio), color = dalvanexRed)
            }
        }
        // The summary card appears only after a summary has loaded.
        state.summary?.let { SummaryCard(it) }
        // Any error left from an earlier order attempt is cleared before the sheet opens, so it
        // does not show on a fresh form.
        GradientButton(stringResource(R.string.cta_open_trade), aiGradient) {
            vm.clearOrderError()
            ordering = true
        }
        // Passing the callback to card makes the whole row clickable.
        Row(Modifier.card(onGoToAiLab), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.ai_lab_nudge), style = MaterialTheme.typography.titleSmall)
                Muted(stringResource(R.string.ai_lab_nudge_subtitle))
            }
            Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, tint = dalvanexPurple)
        }
        // A load error shows inline with a retry that reruns the same refresh.
        state.error?.let { error ->
            Row(Modifier.card(), verticalAlignment = Alignment.CenterVertically) {
                Text(error, Modifier.weight(1f), color = dalvanexRed, style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = vm::refresh) { Text(stringResource(R.string.action_retry)) }
            }
        }
        // The selected index maps back to a Section through entries, mirroring the ordinal passed
        // in.
        Segmented(Section.entries.map { stringResource(it.label) }, section.ordinal) { section = Section.entries[it] }
        // Until the first answer, a loading line instead of empty lists.
        if (state.isLoading && state.summary == null) Muted(stringResource(R.string.loading)) else when (section) {
            // The holding's edit button stores it in bracketsFor, which opens the brackets sheet.
            Section.Holdings -> Cards(state.positions, R.string.empty_portfolio_title, R.string.empty_portfolio_subtitle) {
                HoldingCard(it) { bracketsFor = it }
            }
            Section.Orders -> Cards(state.orders, R.string.empty_orders_title, R.string.empty_orders_subtitle) {
                // Cancelling goes straight to the view model by order id, with no confirmation.
                OrderCard(it) { vm.cancelOrder(it.id) }
            }
            Section.History -> Cards(state.trades, R.string.empty_history_title, R.string.empty_history_subtitle) {
                TradeCard(it)
            }
        }
    }

    // The sheet shares this screen's view model and state, so its price fetches, errors and
    // in-flight flag are the same ones shown here.
    if (ordering) OrderSheet(vm, state) { ordering = false }
    // Smart levels are fetched for the held asset and returned through the sheet's callback.
    // Saving sends stop-loss and take-profit to addBrackets.
    bracketsFor?.let { p ->
        BracketsSheet(
            position = p,
            onDismiss = { bracketsFor = null },
            onSmartLevels = { onResult -> vm.fetchSmartBrackets(p.asset, onResult = onResult) },
        ) { sl, tp ->
            vm.addBrackets(p.asset, sl, tp)
            // The sheet closes as soon as the request is made, without waiting for its result.
            bracketsFor = null
        }
    }
    // Confirm closes the dialog and resets the portfolio; dismissing or tapping outside only
    // closes it.
    if (confirmReset) {
        AlertDialog(
            onDismissRequest = { confirmReset = false },
            title = { Text(stringResource(R.string.reset_portfolio)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmReset = false
                    vm.resetPortfolio()
                }) { Text(stringResource(R.string.reset_portfolio), color = dalvanexRed) }
            },
            dismissButton = {
                TextButton(onClick = { confirmReset = false }) { Text(stringResource(R.string.action_cancel)) }
            },
            containerColor = DalvanexTheme.colors.bgCard,
        )
    }
}

@Composable
private fun SummaryCard(s: PortfolioSummaryDto) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(frostCardBackground)
            .border(1.dp, dalvanexBlue.copy(alpha = 0.25f), RoundedCornerShape(20.dp))
            .padding(16.dp),
    ) {
        Muted(stringResource(R.string.virtual_balance))
        // Total value uses the compact format, so 1250000 shows "$1.25M".
        Text(formatUsdCompact(s.totalValue), style = MaterialTheme.typography.displayMedium)
        Spacer(Modifier.height(10.dp))
        Row {
            Column(Modifier.weight(1f)) {
                Muted(stringResource(R.string.buying_power))
                Text(formatUsdCompact(s.cash), style = MaterialTheme.typography.titleMedium)
            }
            Column(Modifier.weight(1f)) {
                Muted(stringResource(R.string.total_pnl))
                // For example, a P&L of -45.5 and -1.2 percent shows "-$45.50 (-1.20%)" in red.
                Text(
                    "${signedUsd(s.totalPnl)} (${signedPct(s.totalPnlPct)})",
                    color = pnlColor(s.totalPnl),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

/**
 * An empty list shows the title and subtitle instead, and the loop below then draws nothing. Every
 * item is composed at once inside the scrolling column.
 */
@Composable
private fun <T> Cards(items: List<T>, emptyTitle: Int, emptySubtitle: Int, card: @Composable (T) -> Unit) {
    if (items.isEmpty()) {
        Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(emptyTitle), style = MaterialTheme.typography.titleMedium)
            Muted(stringResource(emptySubtitle))
        }
    }
    items.forEach { card(it) }
}

@Composable
private fun HoldingCard(p: PaperPositionDto, onEdit: () -> Unit) {
    // Read once and reused for both missing bracket prices.
    val unset = stringResource(R.string.holding_bracket_unset)
    Column(Modifier.card()) {
        Row {
            Text(p.asset, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Without a market value, cost basis is shown instead, so 0.5 at an average of 60000
            // gives "$30,000".
            Text(formatUsdCompact(p.marketValue ?: (p.quantity * p.avgEntryPrice)), style = MaterialTheme.typography.titleMedium)
        }
        Row {
            Muted(
                "${formatPriceForInput(p.quantity)} · " +
                    stringResource(R.string.holding_avg_price, formatUsdCompact(p.avgEntryPrice)),
                Modifier.weight(1f),
            )
            // The P&L text appears only when pnl is present, and the percentage is appended only
            // when pnlPct is also present.
            p.pnl?.let {
                val pct = p.pnlPct?.let { pct -> " (${signedPct(pct)})" }.orEmpty()
                Text(signedUsd(it) + pct, color = pnlColor(it), style = MaterialTheme.typography.labelMedium)
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A missing stop-loss or take-profit price shows the unset label.
            Muted(
                stringResource(R.string.holding_sl_label) + " " + (p.stopLossPrice?.let(::formatUsdCompact) ?: unset) +
                    " · " + stringResource(R.string.holding_tp_label) + " " +
                    (p.takeProfitPrice?.let(::formatUsdCompact) ?: unset),
                Modifier.weight(1f),
            )
            TextButton(onClick = onEdit) { Text(stringResource(R.string.holding_bracket_edit), color = dalvanexBlue) }
        }
    }
}

@Composable
private fun OrderCard(o: PaperOrderDto, onCancel: () -> Unit) {
    // Every listed order is labelled pending; no other status is read.
    Column(Modifier.card()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(o.asset, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(R.string.trade_status_pending), color = dalvanexPurple, style = MaterialTheme.typography.labelMedium)
        }
        // An unknown type falls back to the market label, and any side other than "buy" shows as
        // sell. The price is the limit price, else the stop price, else empty.
        Muted(
            stringResource(
                R.string.order_card_subtitle_format,
                stringResource(ORDER_TYPES.firstOrNull { it.first == o.type }?.second ?: R.string.order_type_market),
                stringResource(if (o.side == "buy") R.string.action_buy else R.string.action_sell).lowercase(),
                formatPriceForInput(o.quantity),
                (o.limitPrice ?: o.stopPrice)?.let(::formatUsdCompact).orEmpty(),
            ),
        )
        TextButton(onClick = onCancel) { Text(stringResource(R.string.order_action_cancel), color = dalvanexRed) }
    }
}

@Composable
private fun TradeCard(t: PaperHistoryTradeDto) {
    Column(Modifier.card()) {
        Row {
            Text(t.asset, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Zero P&L counts as won and is coloured green.
            t.pnl?.let {
                Text(
                    stringResource(if (it >= 0) R.string.trade_pnl_won_format else R.string.trade_pnl_lost_format, usd(it)),
                    color = pnlColor(it),
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
        // Only the first ten characters of closedAt are shown, and nothing when it is null.
        Muted(stringResource(R.string.history_card_subtitle_format, formatPriceForInput(t.quantity), t.closedAt?.take(10).orEmpty()))
        // The exit part is added only when an exit price exists.
        Muted(
            stringResource(R.string.trade_entry_at, formatUsdCompact(t.entryPrice)) +
                (t.exitPrice?.let { " · " + stringResource(R.string.trade_exit_at, formatUsdCompact(it)) }.orEmpty()),
        )
    }
}

/** A row of equal choices, the selected one raised. */
@Composable
internal fun Segmented(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    // The clip before the background rounds the track, and each option takes an equal weighted
    // share. An index outside the labels highlights nothing.
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(DalvanexTheme.colors.bgElevated).padding(4.dp)) {
        labels.forEachIndexed { i, label ->
            Text(
                label,
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (i == selected) DalvanexTheme.colors.bgCard else Color.Transparent)
                    .selectable(i == selected, role = Role.Tab) { onSelect(i) }
                    .padding(vertical = 8.dp),
                color = if (i == selected) DalvanexTheme.colors.textPrimary else DalvanexTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}


/**
 * Muted label text with an optional modifier; OrderSheet uses it too.
 */
@Composable
internal fun Muted(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, style = MaterialTheme.typography.labelMedium.copy(color = DalvanexTheme.colors.textMuted))

/**
 * Clickable is added only when a callback is given. It sits after clip and border so the ripple
 * stays rounded, and before padding so the whole card takes the tap.
 */
@Composable
internal fun Modifier.card(onClick: (() -> Unit)? = null) = fillMaxWidth()
    .clip(RoundedCornerShape(16.dp))
    .background(DalvanexTheme.colors.bgCard)
    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(16.dp))
    .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
    .padding(16.dp)

/** P&L in cents: "+$12.30", "-$0.45". */
private fun usd(v: Double) = String.format(Locale.US, "$%,.2f", abs(v))

/**
 * Zero counts as positive, so 0.0 shows "+$0.00" and -0.45 shows "-$0.45".
 */
private fun signedUsd(v: Double) = (if (v >= 0) "+" else "-") + usd(v)

/**
 * The %+ flag always prints a sign, so 1.5 becomes "+1.50%".
 */
private fun signedPct(v: Double) = String.format(Locale.US, "%+.2f%%", v)

/**
 * Zero is treated as a gain and drawn green.
 */
private fun pnlColor(v: Double) = if (v >= 0) dalvanexGreen else dalvanexRed
