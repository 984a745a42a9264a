/*
 * Shows a modal bottom sheet for setting stop-loss and take-profit prices on a paper position.
 * Both fields keep raw text, which is parsed into doubles on every recomposition, with a comma
 * accepted as the decimal point. Those parsed values decide whether saving is allowed, whether a
 * wrong-side warning appears, and what reaches onSubmit. A smart-levels link asks the caller for
 * suggested levels through a callback, fills in whichever levels come back and tracks a ready,
 * loading or failed state.
 */
package com.dalvanex.app.feature.practice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.network.PaperPositionDto
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexRed

@Composable
fun BracketsSheet(
    position: PaperPositionDto,
    onDismiss: () -> Unit,
    onSmartLevels: (onResult: (stopLoss: Double?, takeProfit: Double?) -> Unit) -> Unit,
    onSubmit: (stopLoss: Double?, takeProfit: Double?) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet at full height instead of stopping at a half-expanded
    // state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // rememberSaveable keeps typed text across configuration changes; the field starts from the
    // position's existing level formatted for input, or empty when none is set.
    var stopLossText by rememberSaveable {
        mutableStateOf(position.stopLossPrice?.let { formatPriceForInput(it) }.orEmpty())
    }
    var takeProfitText by rememberSaveable {
        mutableStateOf(position.takeProfitPrice?.let { formatPriceForInput(it) }.orEmpty())
    }

    // Smart levels: 0 ready, 1 loading, 2 failed (both levels missing).
    var smart by remember { mutableStateOf(0) }

    // Replacing the comma lets "101,5" parse as 101.5; text that still is not a number, such as ""
    // or "1.2.3", gives null.
    val parsedSl = stopLossText.replace(',', '.').toDoubleOrNull()
    val parsedTp = takeProfitText.replace(',', '.').toDoubleOrNull()
    // Saving needs at least one field to be a positive number, so stop-loss "0" with an empty
    // take-profit gives false.
    val canSubmit = (parsedSl != null && parsedSl > 0) || (parsedTp != null && parsedTp > 0)

    // When the position has no current price, the average entry price serves as the reference for
    // the warnings and the price line.
    val currentPrice = position.currentPrice ?: position.avgEntryPrice
    // An empty or unparsable field counts as on the right side; with current 100, a stop-loss of
    // 105 makes this false and triggers the warning.
    val slBelowCurrent = parsedSl == null || parsedSl < currentPrice
    val tpAboveCurrent = parsedTp == null || parsedTp > currentPrice
    // Only one warning is shown and the stop-loss is checked first, so if both levels are on the
    // wrong side only its message appears; the warning never blocks saving.
    val warning = when {
        !slBelowCurrent -> R.string.bracket_sl_above_current_warning
        !tpAboveCurrent -> R.string.bracket_tp_below_current_warning
        else -> null
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = DalvanexTheme.colors.bgCard,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
        ) {
            Text(
                text = stringResource(R.string.bracket_sheet_title, position.asset),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.bracket_sheet_subtitle),
                style = MaterialTheme.typography.labelMedium.copy(color = DalvanexTheme.colors.textMuted),
            )

            // smart indexes this list directly, so 0 shows the call to action, 1 the loading text
            // and 2 the failure text.
            Text(
                text = stringResource(listOf(R.string.bracket_smart_cta, R.string.bracket_smart_loading, R.string.bracket_smart_failed)[smart]),
                modifier = Modifier.padding(vertical = 12.dp).clickable(enabled = smart != 1) {
                    smart = 1
                    onSmartLevels { sl, tp ->
                        smart = if (sl == null && tp == null) 2 else 0
                        sl?.let { stopLossText = formatPriceForInput(it) }
                        tp?.let { takeProfitText = formatPriceForInput(it) }
                    }
                },
                style = MaterialTheme.typography.labelLarge.copy(color = dalvanexBlue, fontWeight = FontWeight.Bold),
            )

            Text(
                text = stringResource(R.string.bracket_stop_loss),
                style = MaterialTheme.typography.labelSmall.copy(color = dalvanexRed),
            )
            OutlinedTextField(
                value = stopLossText,
                onValueChange = { stopLossText = it.filter { ch -> ch.isDigit() || ch == '.' || ch == ',' } },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("0.00") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                shape = RoundedCornerShape(12.dp),
                colors = darkFieldColors(),
            )

            Spacer(Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.bracket_take_profit),
                style = MaterialTheme.typography.labelSmall.copy(color = dalvanexGreen),
            )
            OutlinedTextField(
                value = takeProfitText,
                onValueChange = { takeProfitText = it.filter { ch -> ch.isDigit() || ch == '.' || ch == ',' } },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("0.00") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                shape = RoundedCornerShape(12.dp),
                colors = darkFieldColors(),
            )

            Spacer(Modifier.height(10.dp))

            // Shows the same reference price that the wrong-side checks compare against.
            Text(
                text = stringResource(
                    R.string.bracket_current_price_format,
                    formatUsdCompact(currentPrice),
                ),
                style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
            )

            // The extra spacing is added only with the warning, so the layout does not leave a gap
            // when both levels are on the right side.
            if (warning != null) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = stringResource(warning),
                    style = MaterialTheme.typography.labelSmall.copy(color = dalvanexRed),
                )
            }

            Spacer(Modifier.height(16.dp))

            // When saving is not possible, the click handler is disabled and the muted background
            // and text show it. The values passed are the ones parsed on this recomposition; a field
            // that is not positive goes as null, like an empty one.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(
                        if (canSubmit) aiGradient
                        else SolidColor(DalvanexTheme.colors.bgElevated),
                    )
                    .clickable(enabled = canSubmit) { onSubmit(parsedSl?.takeIf { it > 0 }, parsedTp?.takeIf { it > 0 }) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.bracket_save_cta),
                    style = MaterialTheme.typography.labelLarge.copy(
                        color = if (canSubmit) Color.White else DalvanexTheme.colors.textMuted,
                        fontWeight = FontWeight.Black,
                    ),
                )
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
