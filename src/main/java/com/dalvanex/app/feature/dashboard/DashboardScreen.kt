/*
 * Renders the Home tab as one scrolling column. Its top half depends on authState, and its market
 * list follows the QuotesUiState from DashboardViewModel. The ViewModel comes from
 * hiltViewModel(), so it is scoped to the current ViewModelStoreOwner rather than to a single
 * composition. The state is collected as Compose state, so each new emission redraws the column.
 * Taps leave only through onShowRegWall and onGoToTab, so the screen never navigates by itself.
 * All cards share one private modifier, with 16 dp corners and the theme border, so their edges
 * line up.
 */
package com.dalvanex.app.feature.dashboard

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.network.TopCoinDto
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.frostCardBackground
import com.dalvanex.app.core.ui.theme.greenGradient
import com.dalvanex.app.core.ui.theme.insightGradient
import com.dalvanex.app.feature.main.MainTab
import com.dalvanex.app.feature.practice.formatUsdCompact
import java.time.LocalTime
import java.util.Locale

/**
 * The Home tab: a greeting, a sign-up card for signed-out users, shortcuts to the other tabs and
 * the top coins, which [DashboardViewModel] polls every minute while this screen collects them.
 */
@Composable
fun DashboardScreen(authState: AuthState, onShowRegWall: () -> Unit, onGoToTab: (MainTab) -> Unit) {
    val vm: DashboardViewModel = hiltViewModel()
    val state by vm.state.collectAsState()

    Column(
        Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The hour picks the greeting: 5–11 is morning, 12–17 is afternoon, and everything else is
        // evening, so 04:30 gives evening. The hour is read on each recomposition, so the greeting
        // changes only when the screen redraws for another reason.
        val greeting = when (LocalTime.now().hour) {
            in 5..11 -> R.string.greeting_morning
            in 12..17 -> R.string.greeting_afternoon
            else -> R.string.greeting_evening
        }
        // Signed in shows a small greeting above the first name. Signed out shows a large greeting
        // followed by the sign-up card.
        if (authState.isAuthenticated) {
            Text(stringResource(greeting), style = MaterialTheme.typography.labelMedium.copy(color = DalvanexTheme.colors.textSecondary))
            Text(authState.firstName, style = MaterialTheme.typography.headlineLarge)
        } else {
            Text(stringResource(greeting), style = MaterialTheme.typography.headlineLarge)
            SignUpCard(onShowRegWall)
        }

        // Each shortcut takes its icon from its tab and passes that tab to onGoToTab when tapped.
        Shortcut(MainTab.AiLab, R.string.ai_lab_nudge, R.string.ai_lab_nudge_subtitle, aiGradient, onGoToTab)
        Shortcut(MainTab.Insights, R.string.insights_locked_title, R.string.insights_bullet_1, insightGradient, onGoToTab)
        Shortcut(MainTab.Practice, R.string.onboarding_2_title, R.string.onboarding_2_body, greenGradient, onGoToTab)

        Spacer(Modifier.height(4.dp))
        Text(stringResource(R.string.markets), style = MaterialTheme.typography.titleLarge)
        // Binding state to s lets the Loaded branch smart-cast and read quotes. Loading and Error
        // are matched as single objects.
        when (val s = state) {
            QuotesUiState.Loading -> Text(
                stringResource(R.string.loading),
                style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textMuted),
            )
            // The retry action is passed straight to the card, so the card knows nothing about how
            // quotes are fetched.
            QuotesUiState.Error -> OfflineCard(vm::retry)
            is QuotesUiState.Loaded -> Column(Modifier.card()) { s.quotes.forEach { CoinRow(it) } }
        }
    }
}

@Composable
private fun Modifier.card() = fillMaxWidth()
    .clip(RoundedCornerShape(16.dp))
    .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(16.dp))

@Composable
private fun SignUpCard(onClick: () -> Unit) {
    // The card is filled with frostCardBackground, and its button uses the same insightGradient as
    // the Insights shortcut.
    Column(Modifier.card().background(frostCardBackground).padding(16.dp)) {
        Text(stringResource(R.string.profile_signin_subtitle), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(12.dp))
        GradientButton(stringResource(R.string.cta_unlock_now), insightGradient, onClick = onClick)
    }
}


@Composable
private fun Shortcut(tab: MainTab, title: Int, subtitle: Int, brush: Brush, onGoToTab: (MainTab) -> Unit) {
    // clickable comes before padding, so the whole card, padding included, takes the tap.
    Row(
        Modifier.card().background(DalvanexTheme.colors.bgCard).clickable { onGoToTab(tab) }.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(brush), contentAlignment = Alignment.Center) {
            Icon(tab.icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(stringResource(title), style = MaterialTheme.typography.titleMedium)
            Text(
                stringResource(subtitle),
                style = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textSecondary),
            )
        }
    }
}

@Composable
private fun OfflineCard(onRetry: () -> Unit) {
    // The button on this card only calls the onRetry passed in, which the screen wires to the
    // ViewModel's retry.
    Column(Modifier.card().background(DalvanexTheme.colors.bgCard).padding(16.dp)) {
        Text(stringResource(R.string.markets_offline_title), style = MaterialTheme.typography.titleMedium)
        Text(
            stringResource(R.string.markets_offline_subtitle),
            style = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textSecondary),
        )
        Spacer(Modifier.height(12.dp))
        GradientButton(stringResource(R.string.markets_offline_retry), aiGradient, onClick = onRetry)
    }
}

@Composable
private fun CoinRow(coin: TopCoinDto) {
    // Zero counts as a rise, so a change of 0.00% is shown in green.
    val color = if (coin.change24hPct >= 0) dalvanexGreen else dalvanexRed
    Row(
        Modifier.fillMaxWidth().background(DalvanexTheme.colors.bgCard).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two columns have equal weights, so the row splits in half: symbol and name on the
        // left, price on the right.
        Column(Modifier.weight(1f)) {
            Text(coin.symbol, style = MaterialTheme.typography.titleMedium)
            Text(coin.name, style = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textMuted))
        }
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
            Text(formatUsdCompact(coin.price), style = MaterialTheme.typography.titleMedium)
            // Locale.US keeps a dot as the decimal sign, and %+ always prints a sign. For example,
            // 3.456 shows as "+3.46%" and -0.5 as "-0.50%".
            Text(
                String.format(Locale.US, "%+.2f%%", coin.change24hPct),
                style = MaterialTheme.typography.labelMedium.copy(color = color),
            )
        }
    }
}
