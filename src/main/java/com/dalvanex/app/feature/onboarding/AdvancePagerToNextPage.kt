/*
 * Suspends while the pager animates to the page after the current one.
 */
package com.dalvanex.app.feature.onboarding

import androidx.compose.foundation.pager.PagerState

internal suspend fun advancePagerToNextPage(pagerState: PagerState) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
