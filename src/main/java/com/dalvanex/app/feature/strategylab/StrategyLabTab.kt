/*
 * Shows the strategy lab to signed-in users and an unlock pitch to everyone else. Only the auth
 * state picks the branch. The hero's texts come from string resources, and its call-to-action
 * simply forwards to onUnlockClick.
 */
package com.dalvanex.app.feature.strategylab

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.ui.components.UnlockHero
import com.dalvanex.app.core.ui.theme.insightGradient

@Composable
fun StrategyLabTab(
    authState: AuthState,
    onUnlockClick: () -> Unit,
    onPortfolioOpenRequested: () -> Unit = {},
) {
    if (authState.isAuthenticated) {
        // Only the portfolio callback is passed on. It defaults to a no-op, so callers that leave
        // it out get no action.
        StrategyLabContent(onPortfolioOpenRequested)
    } else {
        UnlockHero(
            icon = Icons.Outlined.AutoAwesome,
            accent = insightGradient,
            title = stringResource(R.string.ailab_locked_title),
            subtitle = stringResource(R.string.ailab_locked_subtitle),
            bullets = listOf(
                stringResource(R.string.ailab_bullet_1),
                stringResource(R.string.ailab_bullet_2),
                stringResource(R.string.ailab_bullet_3),
            ),
            ctaLabel = stringResource(R.string.cta_unlock_now),
            ctaGradient = insightGradient,
            onCtaClick = onUnlockClick,
            true,
        )
    }
}
