/*
 * Drives the Home screen after skipping onboarding, checking the market list, its behaviour on
 * failed polls and the shortcuts. Expected prices come from Market.price at app.now, formatted by
 * the app's own formatUsdCompact, so the assertions match the screen exactly. A poll is forced by
 * advancing the main looper past one minute. The backend's failing flag and app.now are changed
 * between polls to simulate an outage and a price move.
 */
package com.dalvanex.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvanex.app.feature.practice.formatUsdCompact
import com.dalvanex.stub.Market
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Home as a new user reaches it: onboarding skipped, then the markets list and shortcuts. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = appComposeRule()

    /**
     * Builds the exact price text the list should show for a symbol at the rule's current time.
     */
    private fun price(symbol: String) = formatUsdCompact(Market.price(Market.coin(symbol), app.now))

    private fun openHome() {
        rule.waitForText("Skip")
        rule.onNodeWithText("Skip").performClick()
    }

    /** Runs the dashboard's one-minute poll delay, which waits on the main looper. */
    private fun nextPoll() {
        // 61 seconds is just past the one-minute delay, so exactly one poll fires.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS)
        rule.waitForIdle()
    }

    @Test
    fun listShowsTopCoinsKeepsThemOnAFailedPollAndRefreshes() {
        openHome()
        rule.waitForText(price("BTC"))
        rule.onNodeWithText("Bitcoin").assertExists()
        rule.onNodeWithText(price("ETH")).assertExists()

        // With the backend failing, the next poll must keep the coins already shown instead of
        // switching to the offline card.
        app.backend.failing = true
        nextPoll()
        // The failed poll is only logged: wait for its warning.
        rule.waitUntil(10_000) { idleMainLooper(); ShadowLog.getLogsForTag("DashboardViewModel").isNotEmpty() }
        rule.waitForIdle()
        rule.onNodeWithText(price("BTC")).assertExists()
        rule.onNodeWithText("Markets are offline").assertDoesNotExist()

        val old = price("BTC")
        app.backend.failing = false
        // Moving time three hours on changes Market.price, so the refreshed list must show a
        // different BTC price; the check inside also guards against the two values being equal.
        app.now = app.now.plus(Duration.ofHours(3))
        nextPoll()
        rule.waitForText(price("BTC").also { check(it != old) })
    }

    @Test
    fun offlineCardRetryShowsTheCoinsOnceTheBackendIsBack() {
        // The backend fails before Home first loads, so the offline card appears in place of any
        // list.
        app.backend.failing = true
        openHome()
        rule.waitForText("Markets are offline")
        app.backend.failing = false
        rule.onNodeWithText("Retry").performClick()
        rule.waitForText(price("BTC"))
        rule.onNodeWithText("Markets are offline").assertDoesNotExist()
    }

    @Test
    fun shortcutSwitchesToItsTab() {
        openHome()
        rule.waitForText("AI Insights")
        rule.onNodeWithText("AI Insights").performClick()
        // The shortcut's destination is recognised by one of its localized bullet texts.
        rule.waitForText(appContext.getString(R.string.insights_bullet_2))
    }
}
