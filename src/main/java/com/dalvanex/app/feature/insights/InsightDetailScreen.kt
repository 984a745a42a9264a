/*
 * Shows the full detail of one market insight for an asset and timeframe. The screen gets a view
 * model from Hilt, starts a load keyed on asset, timeframe and language, and renders one of three
 * states: loading, error with retry, or loaded. The loaded state goes through Insight, which
 * stacks Card sections into the caller's column: pattern bullets, an optional similar-setups
 * summary, the remaining historical rows, key levels, an optional bias and the risk disclaimer.
 * Comparison keys that the similar-setups parse reports in consumedKeys are left out of the
 * generic rows, so a figure is not shown twice.
 */
package com.dalvanex.app.feature.insights

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.network.BiasDto
import com.dalvanex.app.core.network.InsightFullDto
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexPurple
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.frostCardBackground
import com.dalvanex.app.core.util.currentLanguageTag
import com.dalvanex.app.feature.practice.formatUsdCompact
import com.dalvanex.app.feature.profile.SettingsTopBar

/** Row labels of the historical comparisons; an unknown key is shown as it comes. */
private val COMPARISON_LABELS = mapOf(
    "similar_setups" to R.string.insight_label_similar_setups,
    "upward_resolution" to R.string.insight_label_upward_resolution,
    "downward_resolution" to R.string.insight_label_downward_resolution,
    "median_followthrough" to R.string.insight_label_median_followthrough,
    "average_duration" to R.string.insight_label_average_duration,
)

/**
 * A list rather than a map, so the rows always appear as support, resistance, current; a key
 * missing from keyLevels is skipped.
 */
private val KEY_LEVELS = listOf(
    "support" to R.string.insight_label_support,
    "resistance" to R.string.insight_label_resistance,
    "current" to R.string.insight_label_current,
)

/** The full insight behind a feed card, in the app's current language. */
@Composable
internal fun InsightDetailScreen(asset: String, timeframe: String, onBack: () -> Unit) {
    // The view model is resolved from the nearest view model store owner, so its state survives
    // recomposition.
    val vm: InsightDetailViewModel = hiltViewModel()
    // Each new emission of the view model's state recomposes this screen.
    val state by vm.state.collectAsState()
    // The language is part of the effect key, so switching the app language refetches the text in
    // that language.
    val lang = currentLanguageTag()
    // The effect runs once per distinct combination of keys; it restarts only when one of the
    // three changes, not on every recomposition.
    LaunchedEffect(asset, timeframe, lang) { vm.load(asset, timeframe, lang) }

    Column(Modifier.fillMaxSize().background(DalvanexTheme.colors.bgPrimary)) {
        SettingsTopBar(stringResource(R.string.insights_locked_title), onBack)
        // The scroll modifier comes before padding, so the 24dp bottom padding sits at the end of
        // the scrolled content rather than staying fixed on screen.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The delegated state is copied into a local because a delegated property cannot be
            // smart-cast; this lets the Loaded branch read s.data.
            when (val s = state) {
                InsightDetailUiState.Loading -> Muted(stringResource(R.string.loading))
                is InsightDetailUiState.Error -> {
                    Text(stringResource(R.string.error_load_insight), style = MaterialTheme.typography.bodyMedium)
                    // The retry label is a styled Text. The clip comes before the background to
                    // round it, and clickable comes before padding so the whole padded area takes
                    // the tap. It repeats the same load call with the current keys.
                    Text(
                        stringResource(R.string.action_retry),
                        Modifier.clip(RoundedCornerShape(12.dp)).background(dalvanexPurple)
                            .clickable { vm.load(asset, timeframe, lang) }.padding(horizontal = 20.dp, vertical = 10.dp),
                        style = MaterialTheme.typography.labelLarge.copy(color = Color.White, fontWeight = FontWeight.Black),
                    )
                }
                is InsightDetailUiState.Loaded -> Insight(s.data)
            }
        }
    }
}

/**
 * Because this is a ColumnScope extension, every child lands directly in the caller's scrolling
 * column and gets its 12dp spacing.
 */
@Composable
internal fun ColumnScope.Insight(d: InsightFullDto) {
    // For example, asset "BTC" with timeframe "4h" shows "BTC · 4H".
    Text("${d.asset} · ${d.timeframe.uppercase()}", style = MaterialTheme.typography.labelMedium.copy(color = dalvanexPurple))
    Text(d.pattern, style = MaterialTheme.typography.headlineLarge)
    Muted(d.marketContext)

    Card(stringResource(R.string.insight_section_pattern_analysis)) {
        // An empty list leaves the card with only its title.
        d.patternAnalysis.forEach { Text("•  $it", style = MaterialTheme.typography.bodyMedium) }
    }

    // A null result means no similar-setups card. A non-null one also lists the comparison keys it
    // used.
    val similar = parseSimilarSetups(d.historicalComparisons)
    similar?.let { p ->
        Card(stringResource(R.string.similar_setups_card_title), frost = true) {
            Text("${p.count}", style = MaterialTheme.typography.displayMedium)
            Muted(stringResource(R.string.similar_setups_count_label))
            // The period line is drawn only when the parse produced a month count.
            p.periodMonths?.let { Muted(stringResource(R.string.similar_setups_period_format, it)) }
            Text(
                stringResource(R.string.similar_setups_resolved_up_format, p.upPct),
                style = MaterialTheme.typography.titleMedium.copy(color = dalvanexGreen),
            )
        }
    }
    // With no similar setups, every comparison is kept. Otherwise the consumed keys are dropped,
    // and if nothing remains the card below is skipped.
    val rows = d.historicalComparisons.filterKeys { similar == null || it !in similar.consumedKeys }
    if (rows.isNotEmpty()) Card(stringResource(R.string.insight_section_historical)) {
        // A key with no label resource falls back to the raw key; values are shown exactly as
        // received.
        rows.forEach { (k, v) -> LabelRow(COMPARISON_LABELS[k]?.let { stringResource(it) } ?: k, v) }
    }

    Card(stringResource(R.string.insight_section_key_levels)) {
        // The key-levels card is always drawn, even with no matching levels. Values are compacted,
        // so 67432.1 becomes "$67,432".
        KEY_LEVELS.forEach { (k, label) -> d.keyLevels[k]?.let { LabelRow(stringResource(label), formatUsdCompact(it)) } }
    }

    d.bias?.let { Bias(it) }
    Text(d.riskDisclaimer, style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted))
}

@Composable
private fun Bias(b: BiasDto) {
    // The match is exact and lowercase; any other direction, including "Bullish", gets the
    // secondary text colour.
    val color = when (b.direction) {
        "bullish" -> dalvanexGreen
        "bearish" -> dalvanexRed
        else -> DalvanexTheme.colors.textSecondary
    }
    Card(stringResource(R.string.bias_section_title)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(b.direction.uppercase(), style = MaterialTheme.typography.titleMedium.copy(color = color))
            Text(stringResource(R.string.bias_probability_format, b.probabilityPct), style = MaterialTheme.typography.titleMedium)
        }
        Text(b.label, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
        Muted(b.rationale)
        // The takeaway heading and its text appear together, only when a takeaway is present.
        b.takeaway?.let {
            Text(stringResource(R.string.bias_takeaway_label), style = MaterialTheme.typography.labelMedium.copy(color = dalvanexPurple))
            Text(it, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Wraps content in a rounded, bordered column with a title line. The clip and the border share one
 * shape so the corners line up.
 */
@Composable
private fun Card(title: String, frost: Boolean = false, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(20.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape)
            .background(if (frost) frostCardBackground else SolidColor(DalvanexTheme.colors.bgCard))
            .border(1.dp, DalvanexTheme.colors.border, shape).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(title, style = MaterialTheme.typography.titleLarge)
        content()
    }
}

/**
 * The label takes all spare width, which pushes the value to the right edge.
 */
@Composable
private fun LabelRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary))
        Text(value, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
    }
}

/**
 * Secondary-coloured body text, used for market context, rationale and the loading line.
 */
@Composable
private fun Muted(text: String) =
    Text(text, style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary))
