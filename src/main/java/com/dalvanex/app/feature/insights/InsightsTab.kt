package com.dalvanex.app.feature.insights

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.ui.components.UnlockHero
import com.dalvanex.app.core.ui.theme.insightGradient

// Standalone Insights tab. Unauthenticated users see an unlock-hero;
// authenticated ones see the insights feed.
@Composable
internal fun InsightsTab(
    authState: AuthState,
    onUnlockClick: () -> Unit,
) {
    // Any state where isAuthenticated is false, not only logged-out, falls to the unlock hero.
    // Its CTA only forwards to onUnlockClick; this composable never changes authState, so the
    // caller must pass a new state to show the feed.
    when {
        authState.isAuthenticated -> InsightsFeed()
        else -> UnlockHero(
            icon = Icons.Outlined.Lightbulb,
            accent = insightGradient,
            title = stringResource(R.string.insights_locked_title),
            subtitle = stringResource(R.string.insights_locked_subtitle),
            bullets = listOf(
                stringResource(R.string.insights_bullet_1),
                stringResource(R.string.insights_bullet_2),
                stringResource(R.string.insights_bullet_3),
            ),
            ctaLabel = stringResource(R.string.cta_unlock_now),
            ctaGradient = insightGradient,
            onCtaClick = onUnlockClick,
            true,
        )
    }
}
