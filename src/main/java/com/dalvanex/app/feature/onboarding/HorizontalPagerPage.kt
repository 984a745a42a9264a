/*
 * Chooses each onboarding pager page's content by index. Pages 0 and 1 show an icon with a
 * gradient brush and a localized title and body. Page 2 shows the country page.
 */
package com.dalvanex.app.feature.onboarding

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.theme.greenGradient
import com.dalvanex.app.core.ui.theme.insightGradient

@Composable
internal fun PagerScope.HorizontalPagerPage(page: Int) {
    // Any index other than 0, 1 or 2 falls through to the empty branch and emits nothing, so a
    // pager with more than three pages shows blank pages past the third.
    when (page) {
        0 -> OnboardingPage(
            icon = Icons.Outlined.AutoAwesome,
            iconBrush = insightGradient,
            title = stringResource(R.string.onboarding_1_title),
            body = stringResource(R.string.onboarding_1_body),
        )
        1 -> OnboardingPage(
            icon = Icons.AutoMirrored.Outlined.TrendingUp,
            iconBrush = greenGradient,
            title = stringResource(R.string.onboarding_2_title),
            body = stringResource(R.string.onboarding_2_body),
        )
        2 -> CountryPage()
        else -> {}
    }
}
