package com.dalvanex.app.feature.practice

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.abs

/** Plain text for a price field: no grouping, a dot, cents above 1 and six decimals below. */
fun formatPriceForInput(value: Double): String =
    BigDecimal(value).setScale(if (abs(value) >= 1) 2 else 6, RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString()

/** Short dollar amount: "$1.25M", "$67,432", "$142.30", "$0.5812". */
fun formatUsdCompact(value: Double): String {
    val a = abs(value)
    val sign = if (value < 0) "-" else ""
    val body = when {
        a >= 1_000_000 -> String.format(Locale.US, "%.2fM", a / 1_000_000)
        a >= 10_000 -> String.format(Locale.US, "%,.0f", a)
        a >= 1 -> String.format(Locale.US, "%,.2f", a)
        else -> String.format(Locale.US, "%.4f", a)
    }
    return "$sign$$body"
}

/** Outlined field colours that stay readable on the sheet's card background in both themes. */
@Composable
fun darkFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = DalvanexTheme.colors.textPrimary,
    unfocusedTextColor = DalvanexTheme.colors.textPrimary,
    focusedBorderColor = dalvanexBlue,
    unfocusedBorderColor = DalvanexTheme.colors.border,
    focusedContainerColor = DalvanexTheme.colors.bgElevated,
    unfocusedContainerColor = DalvanexTheme.colors.bgElevated,
    cursorColor = dalvanexBlue,
    focusedPlaceholderColor = DalvanexTheme.colors.textMuted,
    unfocusedPlaceholderColor = DalvanexTheme.colors.textMuted,
)
