/*
 * A modal bottom sheet for composing one paper-trading order. The form state lives in this
 * composable, mostly saveable across configuration changes, while the live price is fetched from
 * the view model every time the asset changes. Derived flags decide which fields show and which
 * values are sent, so a hidden field keeps its text but is not submitted. Tapping the asset row
 * swaps the form for a search picker that writes the chosen symbol back. The submit button passes
 * everything to placeOrder and closes the sheet only on a successful result.
 */
package com.dalvanex.app.feature.practice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.network.PaperPositionDto
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.greenGradient

/** The symbols the backend prices. */
private val ASSETS = listOf("BTC", "ETH", "BNB", "SOL", "XRP", "DOGE", "ADA", "AVAX", "DOT", "LINK")

/** Order types as the backend names them, with their labels. */
internal val ORDER_TYPES = listOf(
    "market" to R.string.order_type_market,
    "limit" to R.string.order_type_limit,
    "stop" to R.string.order_type_stop,
)

/** Decimal comma or dot; anything else is no number. */
private fun String.num() = replace(',', '.').toDoubleOrNull()

/**
 * vm supplies price lookups and order placement. state supplies positions, cash, the order error
 * and the in-flight flag. onDismiss closes the sheet and is also called after a successful order.
 */
@Composable
internal fun OrderSheet(vm: PracticeViewModel, state: PracticeUiState, onDismiss: () -> Unit) {
    var asset by rememberSaveable { mutableStateOf(ASSETS[0]) }
    // Plain remember, so after recreation the sheet reopens on the form rather than the picker.
    var picking by remember { mutableStateOf(false) }
    var buy by rememberSaveable { mutableStateOf(true) }
    // An index into ORDER_TYPES: 0 market, 1 limit, 2 stop.
    var type by rememberSaveable { mutableStateOf(0) }
    var qty by rememberSaveable { mutableStateOf("") }
    var trigger by rememberSaveable { mutableStateOf("") }
    var manual by rememberSaveable { mutableStateOf(false) }
    var entry by rememberSaveable { mutableStateOf("") }
    var days by rememberSaveable { mutableStateOf("") }
    var brackets by rememberSaveable { mutableStateOf(false) }
    var sl by rememberSaveable { mutableStateOf("") }
    var tp by rememberSaveable { mutableStateOf("") }
    // Keyed on the asset, so choosing another symbol resets the price to null, shown as "…", until
    // the new fetch answers.
    var price by remember(asset) { mutableStateOf<Double?>(null) }
    // The effect restarts on every asset change; the callback writes whatever price the view model
    // delivers.
    LaunchedEffect(asset) { vm.fetchAssetPrice(asset) { price = it } }

    // Matched case-insensitively against open positions; 0.0 when nothing is held. It feeds the
    // "all" button and the available line for sells.
    val held = state.positions.firstOrNull { it.asset.equals(asset, ignoreCase = true) }?.quantity ?: 0.0
    val market = type == 0
    // A past entry is recorded only by a market buy; brackets ride only on a buy.
    val manualOn = buy && market && manual
    val bracketsOn = buy && brackets
    // Null for empty, unparseable, zero or negative text; a null quantity disables the submit
    // button.
    val quantity = qty.num()?.takeIf { it > 0 }
    // For market orders, a manual entry price wins when manualOn is set and it parses, otherwise
    // the live price is used. For limit and stop orders, the trigger text is used, so "65000,5"
    // gives 65000.5 and blank gives null.
    val unitPrice = if (market) entry.num().takeIf { manualOn } ?: price else trigger.num()

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = DalvanexTheme.colors.bgCard,
    ) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // While picking, only the picker is composed; return@Column skips the rest of the
            // form.
            if (picking) {
                AssetPicker(state.positions) {
                    // The new asset restarts the price fetch through the keyed effect, and
                    // clearing picking returns to the form.
                    asset = it
                    picking = false
                }
                return@Column
            }
            Text(
                stringResource(R.string.order_sheet_title),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
            )
            Row(Modifier.card { picking = true }, verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(asset, style = MaterialTheme.typography.titleMedium)
                    Muted(stringResource(R.string.order_market_price_format, price?.let(::formatUsdCompact) ?: "…"))
                }
                Icon(Icons.Outlined.KeyboardArrowDown, null, tint = DalvanexTheme.colors.textMuted)
            }
            Segmented(
                listOf(stringResource(R.string.action_buy), stringResource(R.string.action_sell)),
                if (buy) 0 else 1,
            ) { buy = it == 0 }
            Segmented(ORDER_TYPES.map { stringResource(it.second) }, type) { type = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                NumberField(R.string.order_field_qty, qty, Modifier.weight(1f)) { qty = it }
                if (!buy) {
                    // Fills in the whole held quantity. Kotlin's toBigDecimal goes through the
                    // Double's text, and stripTrailingZeros plus toPlainString avoid exponent
                    // form: 10.0 becomes "10.0", then 1E+1, then "10".
                    TextButton(onClick = { qty = held.toBigDecimal().stripTrailingZeros().toPlainString() }) {
                        Text(stringResource(R.string.order_qty_all))
                    }
                }
            }
            if (!market) {
                // Only limit and stop orders need a trigger; type 1 gets the limit label,
                // otherwise the stop label.
                NumberField(if (type == 1) R.string.order_field_limit_price else R.string.order_field_stop_price, trigger) {
                    trigger = it
                }
            }
            // The manual switch keeps its saved value when hidden, but manualOn ignores it unless
            // this is a market buy.
            if (buy && market) {
                Toggle(R.string.manual_entry_toggle, manual) { manual = it }
            }
            if (manualOn) {
                Muted(stringResource(R.string.manual_entry_hint))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    NumberField(R.string.manual_entry_price, entry, Modifier.weight(1f)) { entry = it }
                    // Only digits are kept, since the value is a count of days.
                    NumberField(R.string.manual_entry_date, days, Modifier.weight(1f)) { days = it.filter(Char::isDigit) }
                }
            }
            if (buy) {
                Toggle(R.string.bracket_toggle, brackets) { brackets = it }
            }
            if (bracketsOn) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    NumberField(R.string.bracket_stop_loss, sl, Modifier.weight(1f)) { sl = it }
                    NumberField(R.string.bracket_take_profit, tp, Modifier.weight(1f)) { tp = it }
                }
            }
            // For example, quantity "0.5" at a unit price of 60000 shows "$30,000"; either value
            // missing shows "—".
            Line(
                stringResource(R.string.order_estimated_total),
                if (quantity != null && unitPrice != null) formatUsdCompact(quantity * unitPrice) else "—",
            )
            if (buy) {
                // "—" until the portfolio summary has loaded.
                Line(stringResource(R.string.order_cash_available), state.summary?.cash?.let(::formatUsdCompact) ?: "—")
            } else {
                Line(stringResource(R.string.order_position_available), "${formatPriceForInput(held)} $asset")
            }
            // The error comes from the view model; PracticeTab clears it before opening the sheet.
            state.orderError?.let {
                Text(it, color = dalvanexRed, style = MaterialTheme.typography.bodySmall)
            }
            GradientButton(
                stringResource(if (buy) R.string.order_cta_buy_format else R.string.order_cta_sell_format, asset),
                if (buy) greenGradient else SolidColor(dalvanexRed),
                enabled = quantity != null && !state.isPlacingOrder,
            ) {
                // Each optional value is sent only when its condition holds: limit for type 1,
                // stop for type 2, entry and days for manualOn, stop-loss and take-profit for
                // bracketsOn. Text left in hidden fields goes out as null.
                vm.placeOrder(
                    asset = asset,
                    side = if (buy) "buy" else "sell",
                    type = ORDER_TYPES[type].first,
                    quantity = quantity ?: return@GradientButton,
                    limitPrice = trigger.num().takeIf { type == 1 },
                    stopPrice = trigger.num().takeIf { type == 2 },
                    entryPrice = entry.num().takeIf { manualOn },
                    openedDaysAgo = days.toIntOrNull().takeIf { manualOn },
                    stopLossPrice = sl.num().takeIf { bracketsOn },
                    takeProfitPrice = tp.num().takeIf { bracketsOn },
                ) { if (it.isSuccess) onDismiss() }
            }
        }
    }
}

/** Search over [ASSETS]; the ones held carry their quantity. */
@Composable
private fun AssetPicker(positions: List<PaperPositionDto>, onPick: (String) -> Unit) {
    // State local to the picker, so the query starts empty each time the picker opens.
    var query by remember { mutableStateOf("") }
    // A trimmed, case-insensitive substring match; a blank query matches every symbol.
    val matches = ASSETS.filter { it.contains(query.trim(), ignoreCase = true) }
    Text(
        stringResource(R.string.asset_picker_title),
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
    )
    Muted(stringResource(R.string.asset_picker_subtitle_count_format, ASSETS.size))
    OutlinedTextField(
        query,
        { query = it },
        Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(R.string.asset_picker_search_placeholder)) },
        leadingIcon = { Icon(Icons.Outlined.Search, null) },
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = darkFieldColors(),
    )
    if (matches.isEmpty()) Muted(stringResource(R.string.asset_picker_empty))
    // Picking a symbol just reports it; the caller stores it and closes the picker.
    matches.forEach { symbol ->
        Row(Modifier.fillMaxWidth().clickable { onPick(symbol) }.padding(vertical = 12.dp)) {
            Text(symbol, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Only symbols with an open position show a held quantity, formatted as price-field
            // text.
            positions.firstOrNull { it.asset.equals(symbol, ignoreCase = true) }?.let {
                Text(
                    stringResource(R.string.asset_picker_held_format, formatPriceForInput(it.quantity)),
                    color = dalvanexGreen,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Used for every numeric input; parsing happens later through num().
 */
@Composable
private fun NumberField(label: Int, value: String, modifier: Modifier = Modifier.fillMaxWidth(), onChange: (String) -> Unit) {
    // Anything but digits, dots and commas is dropped as typed. Repeated separators still pass, so
    // "1.2.3" stays in the field and num() yields null.
    OutlinedTextField(
        value,
        { onChange(it.filter { ch -> ch.isDigit() || ch == '.' || ch == ',' }) },
        modifier,
        label = { Text(stringResource(label)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        shape = RoundedCornerShape(12.dp),
        colors = darkFieldColors(),
    )
}

/**
 * The whole row is the toggle target with the Switch role.
 */
@Composable
private fun Toggle(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(stringResource(label), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // The switch has no change handler of its own, so taps are handled only by the row's
        // toggleable.
        Switch(checked, null)
    }
}

/**
 * A label and value line; the weighted label pushes the value to the right.
 */
@Composable
private fun Line(label: String, value: String) {
    Row {
        Muted(label, Modifier.weight(1f))
        Text(value, color = DalvanexTheme.colors.textPrimary, style = MaterialTheme.typography.labelLarge)
    }
}
