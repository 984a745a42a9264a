/*
 * Runs a three-slide onboarding flow in Compose. A horizontal pager shows two static feature
 * slides and a country slide, and a skip link plus a bottom block of page dots and a
 * call-to-action button are layered over it. The button moves the pager forward one page at a
 * time. On the last slide the button records completion through UserPreferences and then calls
 * onComplete, and the skip link does the same from any earlier slide. The country slide reads two
 * StateFlows from OnboardingViewModel, a resolved ISO code and a nullable paper-trading flag, and
 * changes its body text and adds a banner based on them.
 */
package com.dalvanex.app.feature.onboarding

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoGraph
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvanex.app.R
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.ui.theme.insightGradient
import com.dalvanex.app.core.util.Country
import com.dalvanex.app.core.util.detectedCountry
import com.dalvanex.app.core.util.findCountryByIso
import com.dalvanex.app.core.util.localTickersFor
import kotlinx.coroutines.launch

/**
 * Sets the pager size, the skip-link cutoff, the last-page test and the dot count all at once. The
 * pager's `when` has branches only for indices 0 to 2, so any higher index renders nothing.
 */
private const val PAGE_COUNT = 3

/**
 * Hosts the pager and the overlay controls, and reports completion to the caller through
 * onComplete.
 */
@Composable
fun OnboardingScreen(onComplete: () -> Unit) {
    val pagerState = rememberPagerState(pageCount = { PAGE_COUNT })
    // Coroutines launched here belong to the composition and are cancelled when the screen leaves
    // it, which covers pending page animations and the completion write.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The preference write runs inside the launched coroutine, and onComplete is called only after
    // it returns, so the completion flag is stored before the caller reacts. Both the skip link
    // and the last-page button go through this path.
    fun finish() {
        scope.launch {
            UserPreferences.setOnboardingCompleted(context)
            onComplete()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary),
    ) {
        // Pager + gradient content
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            when (page) {
                // The first two slides share the OnboardingPage layout and differ only in icon,
                // gradient and string resources.
                0 -> OnboardingPage(
                    icon = Icons.Filled.AutoGraph,
                    iconBrush = aiGradient,
                    title = stringResource(R.string.onboarding_1_title),
                    body = stringResource(R.string.onboarding_1_body),
                )
                1 -> OnboardingPage(
                    icon = Icons.Filled.ShowChart,
                    iconBrush = insightGradient,
                    title = stringResource(R.string.onboarding_2_title),
                    body = stringResource(R.string.onboarding_2_body),
                )
                // The country slide has its own layout because it shows a flag, ticker chips and
                // an optional banner instead of an icon tile.
                2 -> CountryPage()
            }
        }

        // Top right: skip — hidden on the last slide
        if (pagerState.currentPage < PAGE_COUNT - 1) {
            // The outer 20dp padding sits before clickable and the inner 8dp after it, so the
            // touch target covers the text plus 8dp but not the outer margin.
            Text(
                text = stringResource(R.string.onboarding_skip),
                style = MaterialTheme.typography.labelMedium
                    .copy(color = DalvanexTheme.colors.textSecondary),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(20.dp)
                    .clickable { finish() }
                    .padding(8.dp),
            )
        }

        // Bottom: dots + CTA button
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The dots read pagerState.currentPage, so they update on every page change, whether
            // from a swipe or from the button.
            PageIndicators(
                count = PAGE_COUNT,
                current = pagerState.currentPage,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Spacer(Modifier.height(20.dp))
            // With PAGE_COUNT at 3, this is true only on page 2. It switches the button label, the
            // button action and the no-signup note together.
            val isLast = pagerState.currentPage == PAGE_COUNT - 1
            val onClick: () -> Unit = {
                if (isLast) {
                    finish()
                } else {
                    // animateScrollToPage suspends until the animation ends, so it has to run in a
                    // coroutine. From page 0 it moves to page 1, and from page 1 to page 2.
                    scope.launch {
                        pagerState.animateScrollToPage(pagerState.currentPage + 1)
                    }
                }
            }
            // Clipping before background keeps the gradient inside the rounded corners, and
            // clickable comes last so the ripple follows the same clipped shape.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(aiGradient)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                // The arrow is added in code to either localized label, not stored in the string
                // resources.
                Text(
                    text = if (isLast) {
                        "${stringResource(R.string.onboarding_get_started)} →"
                    } else {
                        "${stringResource(R.string.onboarding_continue)} →"
                    },
                    style = MaterialTheme.typography.labelLarge.copy(
                        color = Color.White,
                        fontWeight = FontWeight.Black,
                    ),
                )
            }

            // The no-signup note appears only under the final button, below an 8dp gap.
            if (isLast) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.onboarding_no_signup),
                    style = MaterialTheme.typography.labelSmall
                        .copy(color = DalvanexTheme.colors.textMuted),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * A plain text-and-icon slide. The 220dp bottom padding keeps its content clear of the dots and
 * button drawn over the pager's lower part.
 */
@Composable
internal fun OnboardingPage(
    icon: ImageVector,
    iconBrush: Brush,
    title: String,
    body: String,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(horizontal = 32.dp)
            .padding(top = 64.dp, bottom = 220.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 140dp rounded tile filled with the given brush, with a white 64dp icon centred on it.
        Box(
            modifier = Modifier
                .size(140.dp)
                .clip(RoundedCornerShape(36.dp))
                .background(iconBrush),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color.White,
            )
        }

        Spacer(Modifier.height(40.dp))

        Text(
            text = title,
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = body,
            style = MaterialTheme.typography.bodyLarge
                .copy(color = DalvanexTheme.colors.textSecondary),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Prefers the IP-resolved country from the view model and falls back to the
 * locale-detected country while none is known.
 */
@Composable
private fun ipBasedCountryWithFallback(): Country {
    // hiltViewModel resolves against the nearest ViewModelStoreOwner, so this helper and
    // rememberPaperTradingAllowed get the same OnboardingViewModel instance.
    val vm: OnboardingViewModel = hiltViewModel()
    val iso by vm.countryIso.collectAsState()
    // The fallback is computed on every composition, even when an ISO code is already known.
    val fallback = detectedCountry()
    // The elvis operator covers the whole chain. A null ISO gives the fallback, and so does a
    // non-null ISO that findCountryByIso cannot match.
    return iso?.let { findCountryByIso(it) } ?: fallback
}

/**
 * Returns a three-state value: true, false, or null when the view model has not yet set it.
 */
@Composable
private fun rememberPaperTradingAllowed(): Boolean? {
    val vm: OnboardingViewModel = hiltViewModel()
    val allowed by vm.paperTradingAllowed.collectAsState()
    return allowed
}

/**
 * Country slide. Uses the IP-resolved country and falls back to the locale
 * while the backend has not answered.
 *
 * If paper trading is disallowed for the resolved region, a non-modal
 * informational banner is rendered below the tickers.
 */
@Composable
internal fun CountryPage() {
    val country = ipBasedCountryWithFallback()
    // The tickers follow the chosen country, so they change when the IP-resolved code replaces the
    // locale fallback.
    val tickers = localTickersFor(country)
    val paperAllowed = rememberPaperTradingAllowed()
    // Only an explicit false counts as blocked. While the flag is null, the slide shows the normal
    // body and no banner, and switches only once false arrives.
    val isBlocked = paperAllowed == false

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(horizontal = 32.dp)
            .padding(top = 64.dp, bottom = 220.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(140.dp)
                .clip(CircleShape)
                .background(aiGradient),
            contentAlignment = Alignment.Center,
        ) {
            Text(text = country.flag, fontSize = 72.sp)
        }

        Spacer(Modifier.height(40.dp))

        Text(
            text = stringResource(R.string.onboarding_3_title),
            style = MaterialTheme.typography.displayMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = if (isBlocked) {
                // The blocked body is formatted with the resolved country's name, so it names
                // whichever country is current, including the fallback.
                stringResource(
                    R.string.onboarding_3_body_blocked,
                    country.name,
                )
            } else {
                // The normal body takes no arguments and does not mention the country.
                stringResource(R.string.onboarding_3_body)
            },
            style = MaterialTheme.typography.bodyLarge
                .copy(color = DalvanexTheme.colors.textSecondary),
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(20.dp))

        // Ticker chip row
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each ticker becomes one pill-shaped chip in a single row, in the order
            // localTickersFor returns them.
            tickers.forEach { ticker ->
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(DalvanexTheme.colors.bgCard)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = ticker,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }

        // Region-blocked banner — informational only, never a modal.
        if (isBlocked) {
            // The banner sits below the ticker row inside the same centred column, so it shares
            // the slide's 220dp bottom clearance.
            Spacer(Modifier.height(20.dp))
            BlockedRegionBanner()
        }
    }
}

/**
 * Quiet informational pill rendered on the country slide when paper
 * trading is off for the resolved region.
 */
@Composable
private fun BlockedRegionBanner() {
    // A full-width rounded card with an info glyph on the left and a two-line message on the
    // right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(DalvanexTheme.colors.bgCard)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "ⓘ",
            style = MaterialTheme.typography.titleMedium.copy(color = dalvanexBlue),
        )
        Spacer(Modifier.size(10.dp))
        // weight(1f) gives the text column all the width left after the glyph and the 10dp spacer,
        // so long messages wrap instead of pushing the card wider.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.onboarding_3_blocked_title),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = stringResource(R.string.onboarding_3_blocked_subtitle),
                style = MaterialTheme.typography.labelSmall
                    .copy(color = DalvanexTheme.colors.textMuted),
            )
        }
    }
}

/**
 * Draws one pill per page, where the selected pill is wider and coloured.
 */
@Composable
private fun PageIndicators(count: Int, current: Int, modifier: Modifier = Modifier) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        // For example, with count 3 and current 1 the pills are 8dp, 28dp and 8dp wide, and only
        // the middle one uses dalvanexBlue.
        repeat(count) { index ->
            val selected = index == current
            // Each pill animates its own width, so on a page change the old pill shrinks while the
            // new one grows.
            val widthDp by animateDpAsState(
                targetValue = if (selected) 28.dp else 8.dp,
                label = "indicatorWidth",
            )
            // Unselected pills use the muted text colour at 30% alpha, and the colour change is
            // animated alongside the width.
            val dotColor by animateColorAsState(
                targetValue = if (selected) dalvanexBlue else DalvanexTheme.colors.textMuted.copy(alpha = 0.3f),
                label = "indicatorColor",
            )
            // CircleShape on an 8dp-high box rounds the ends fully, so each pill reads as a dot at
            // 8dp wide and as a capsule at 28dp.
            Box(
                modifier = Modifier
                    .size(width = widthDp, height = 8.dp)
                    .clip(CircleShape)
                    .background(dotColor),
            )
        }
    }
}
