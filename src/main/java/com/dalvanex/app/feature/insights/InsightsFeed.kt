/*
 * Shows a scrollable feed of fixed demo insight cards, and replaces the whole feed with a detail
 * screen when a card is tapped. InsightsFeed keeps the chosen card in remembered state. Each
 * InsightItem's click sets that state, and the detail screen's back callback clears it, which
 * brings the list back. Header reads its count from the same demo list. Each card picks its price
 * colour and chart data from its isUp flag, and timeAgoLabel turns its minute offset into
 * localized relative-time text.
 */
package com.dalvanex.app.feature.insights

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.components.MiniChart
import com.dalvanex.app.core.ui.components.PulsingBadge
import com.dalvanex.app.core.ui.components.SampleData
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexPurple
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.frostCardBackground

/**
 * Fixed list read by both the feed and the header, so adding or removing an entry changes the
 * count the header shows.
 */
private val DEMO_INSIGHTS = listOf(
    InsightCard("BTC/USD", "4h", "$67,432", "+2.1%", R.string.demo_insight_pattern_uptrend, 2, true),
    InsightCard("ETH/USD", "1h", "$3,412", "−0.8%", R.string.demo_insight_pattern_pullback, 12, false),
    InsightCard("SOL/USD", "1d", "$142.30", "+3.4%", R.string.demo_insight_pattern_breakout, 60, true),
    InsightCard("XRP/USD", "4h", "$0.58", "−0.4%", R.string.demo_insight_pattern_range, 120, false)
)

@Composable
fun InsightsFeed() {
    // Null means the list is shown and non-null means the detail screen is shown; remember keeps
    // the choice across recompositions while this composable stays in composition.
    var selected by remember { mutableStateOf<InsightCard?>(null) }

    // substringBefore("/") turns "BTC/USD" into "BTC"; an asset with no slash is passed through
    // whole.
    selected?.let { card ->
        InsightDetailScreen(
            asset = card.asset.substringBefore("/"),
            timeframe = card.timeframe,
            onBack = { selected = null }
        )
        // The early return keeps the list from being composed underneath the detail screen.
        return
    }

    // The padding comes after verticalScroll, so the 24dp bottom gap is part of the scrolled
    // content rather than a fixed margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary)
            .verticalScroll(rememberScrollState())
            .padding(bottom = 24.dp)
    ) {
        Header()
        Spacer(Modifier.height(12.dp))

        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Each click lambda captures its own card, so a tap selects exactly that entry.
            DEMO_INSIGHTS.forEach { card ->
                InsightItem(card, onClick = { selected = card })
            }
        }
    }
}

@Composable
private fun Header() {
    Column(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp)
    ) {
        Text(stringResource(R.string.insights_locked_title), style = MaterialTheme.typography.headlineLarge)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The list size is passed as the format argument, so the text follows the number of
            // demo entries, four here.
            Text(
                stringResource(R.string.insights_new_this_week_count, DEMO_INSIGHTS.size),
                style = MaterialTheme.typography.labelMedium.copy(color = DalvanexTheme.colors.textSecondary)
            )
        }
    }
}

/** Locale-aware relative time for an insight card. */
@Composable
private fun timeAgoLabel(minutesAgo: Int): String = if (minutesAgo < 60) {
    // Minutes below 60 stay in minutes, with 0 as a special "just now" case, so 12 gives the
    // minutes string with 12.
    if (minutesAgo == 0) stringResource(R.string.time_just_now)
    else stringResource(R.string.time_minutes_ago, minutesAgo)
} else {
    // Integer division drops leftover minutes: 120 gives 2 hours and 90 gives 1 hour.
    stringResource(R.string.time_hours_ago, minutesAgo / 60)
}

@Composable
private fun InsightItem(card: InsightCard, onClick: () -> Unit) {
    // Green for rising cards and red for falling ones; the same colour is used for both the change
    // text and the chart line.
    val priceColor = if (card.isUp) dalvanexGreen else dalvanexRed
    // Falling cards use the down sparkline joined to itself, so their chart holds twice as many
    // points as the down data alone.
    val chartPoints = if (card.isUp) SampleData.sparklineUp else SampleData.sparklineDown + SampleData.sparklineDown

    // clip comes before background so the fill follows the rounded corners. clickable comes before
    // padding so the whole card, padding included, responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(frostCardBackground)
            .border(1.dp, dalvanexPurple.copy(alpha = 0.25f), RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PulsingBadge(stringResource(R.string.ai_insight_new).uppercase()) {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = dalvanexPurple
                )
            }
            // A weighted spacer takes the spare width, which pushes the time label to the right
            // edge.
            Spacer(Modifier.weight(1f))
            Text(
                timeAgoLabel(card.timeMinutesAgo),
                style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted)
            )
        }

        Spacer(Modifier.height(10.dp))

        // Bottom alignment lines up the large asset name and the small timeframe label on their
        // baselines' side rather than their centres.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(card.asset, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.weight(1f))
            Text(
                card.timeframe.uppercase(),
                style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted)
            )
        }

        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(card.price, style = MaterialTheme.typography.titleMedium)
            // Horizontal padding on an empty Spacer gives a 12dp gap, 6dp on each side.
            Spacer(Modifier.padding(horizontal = 6.dp))
            Text(card.change, style = MaterialTheme.typography.labelMedium.copy(color = priceColor))
        }

        Spacer(Modifier.height(8.dp))
        // The chart fills the card width at a fixed 56dp height and is coloured by direction.
        MiniChart(
            points = chartPoints,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            lineColor = priceColor
        )

        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(card.patternResId),
            style = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textSecondary)
        )

        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The two tag chips share the same rounded, bordered style; only their text differs.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(DalvanexTheme.colors.bgCard)
                    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    stringResource(R.string.tag_pattern),
                    style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textSecondary)
                )
            }
            // An 8dp gap between the chips, 4dp on each side.
            Spacer(Modifier.padding(horizontal = 4.dp))
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(DalvanexTheme.colors.bgCard)
                    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(6.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    stringResource(R.string.tag_educational),
                    style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textSecondary)
                )
            }
            // Pushes the "view" label to the far right of the tag row.
            Spacer(Modifier.weight(1f))
            // This label carries no click handler of its own; taps anywhere on the card go to the
            // card's clickable.
            Text(
                stringResource(R.string.action_view),
                style = MaterialTheme.typography.labelMedium.copy(color = dalvanexPurple, fontWeight = FontWeight.Black)
            )
        }
    }
}
