/*
 * Drives the Practice tab of a signed-in user through its sheets and lists: market and limit
 * orders, brackets, history, notifications and portfolio reset. A second class runs the periodic
 * trade-notification worker through WorkManager's test driver. Some setup places orders straight
 * through the app's API with the AppRule extensions, instead of tapping through the UI. Expected
 * figures come from Market.price and getCustomInsight, formatted with the app's own helpers.
 */
package com.dalvanex.app

import android.Manifest
import android.app.NotificationManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.PaperOrderRequestDto
import com.dalvanex.app.core.notifications.TradeNotificationWorker
import com.dalvanex.app.feature.practice.formatPriceForInput
import com.dalvanex.app.feature.practice.formatUsdCompact
import com.dalvanex.stub.Market
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Places a paper buy directly through the API, blocking until it returns. A market order for 0.01
 * is the default.
 */
private fun AppRule.buy(asset: String, type: String = "market", qty: Double = 0.01, limit: Double? = null) =
    runBlocking { context.graph.api.placePaperOrder(PaperOrderRequestDto(asset, "buy", type, qty, limitPrice = limit)) }

private val AppRule.notificationManager get() = context.getSystemService(NotificationManager::class.java)!!

/**
 * Counts the notifications currently posted through the shadowed NotificationManager.
 */
private fun AppRule.notifications() = shadowOf(notificationManager).allNotifications.size

/** The Practice tab of a signed-in user, driven through its screens. */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @get:Rule(order = 0)
    val app = AppRule(signedIn = true)

    @get:Rule(order = 1)
    val rule = appComposeRule()

    /**
     * Waits up to ten seconds for a clickable node with this text, then taps the first one, since
     * labels such as tab names can repeat.
     */
    private fun click(text: String) {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasText(text) and hasClickAction()).onFirst().performClick()
    }

    private fun type(label: String, text: String) =
        rule.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performTextInput(text)

    /**
     * The order sheet counts as closed once no node shows its "New order" title.
     */
    private fun sheetClosed() = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText("New order")).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun marketBuyThroughSheetShowsPositionAndLowerCash_refusedOrderShowsError() {
        click("Practice")
        rule.waitForText("No holdings yet")
        click("Open a trade")
        click("BTC")
        // Typing into the asset search narrows the list so the ETH entry can be tapped.
        rule.onNode(hasSetTextAction()).performTextInput("et")
        click("ETH")
        val price = Market.price(Market.coin("ETH"), app.now)
        rule.waitForText("Market price: ${formatUsdCompact(price)}")
        type("Quantity", "2")
        click("Buy ETH")
        sheetClosed()
        // The expected cash assumes a starting balance of 10,000 minus the cost of 2 ETH at the
        // current price.
        rule.waitForText(formatUsdCompact(10_000 - 2 * price))
        rule.waitForText("2 · Avg ${formatUsdCompact(price)}")

        click("Open a trade")
        click("BTC")
        rule.waitForText("Held: 2")
        click("BTC")
        type("Quantity", "100")
        click("Buy BTC")
        // A quantity of 100 BTC is refused by the backend, and the sheet shows the HTTP status in
        // its error.
        rule.waitForText("HTTP 400", substring = true)
    }

    @Test
    fun limitOrderWaitsInOrdersUntilCancelled() {
        click("Practice")
        click("Open a trade")
        click("Limit")
        type("Quantity", "0.01")
        // A limit far below the market price leaves the order pending, so it appears under Orders.
        type("Limit price", "1000")
        click("Buy BTC")
        sheetClosed()
        click("Orders")
        rule.waitForText("Limit buy · 0.01 @ $1,000.00")
        click("Cancel order")
        rule.waitForText("No open orders")
    }

    @Test
    fun bracketsShowThenCloseWithOneAlert_resetEmptiesLists() {
        // Without this permission, no alert would be posted and the notification count below would
        // stay 0.
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.buy("BTC")
        click("Practice")
        rule.waitForText("SL unset · TP unset")
        click("Edit")
        click("Suggest smart levels")
        // The suggested levels should be the insight's support and resistance, fetched here the
        // same way.
        val levels = runBlocking { app.context.graph.api.getCustomInsight("BTC").keyLevels }
        rule.waitForText(formatPriceForInput(levels.getValue("support")))
        click("Save brackets")
        rule.waitForText(
            "SL ${formatUsdCompact(levels.getValue("support"))} · TP ${formatUsdCompact(levels.getValue("resistance"))}",
        )

        // A stop-loss above the price closes the position on the next settlement.
        click("Edit")
        // The first text field is the stop-loss. Setting it far above any price makes the next
        // settlement close the position.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("1000000")
        click("Save brackets")
        rule.waitForText("No holdings yet")
        click("History")
        rule.waitForText("Entry", substring = true)
        // The bracket close posts exactly one notification.
        assertEquals(1, app.notifications())

        // Dismissed, then back to the tab: the next refresh (seen by the new order) posts it no more.
        app.notificationManager.cancelAll()
        // A limit at 1.0 stays pending. Its refresh must not post the already seen close again.
        app.buy("ETH", type = "limit", limit = 1.0)
        click("Home")
        click("Practice")
        click("Orders")
        rule.waitForText("Pending")
        assertEquals(0, app.notifications())

        click("Reset portfolio")
        // The second "Reset portfolio" is the confirm button in the dialog, so the last match is
        // clicked.
        rule.onAllNodes(hasText("Reset portfolio") and hasClickAction()).onLast().performClick()
        rule.waitForText("No open orders")
        click("History")
        rule.waitForText("No closed trades")
    }
}

/** The background trade alerts, run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class TradeNotificationWorkerTest {
    @get:Rule
    val app = AppRule()

    /**
     * Uses the test WorkManager, schedules the unique periodic work and marks its constraints met
     * so it runs. Then it polls until the next schedule time moves past the value read before the
     * run, which shows that a period has finished. It fails after about 400 checks, 25 ms apart.
     */
    private fun runScheduledWorker() {
        app.testWorkManager()
        TradeNotificationWorker.schedule(app.context)
        val wm = WorkManager.getInstance(app.context)
        val id = wm.getWorkInfosForUniqueWork(TradeNotificationWorker.UNIQUE_NAME).get().single().id
        val next = { wm.getWorkInfoById(id).get()!!.nextScheduleTimeMillis }
        val before = next()
        WorkManagerTestInitHelper.getTestDriver(app.context)!!.setAllConstraintsMet(id)
        // While it runs the next run time is unknown (Long.MAX_VALUE); a finished period moves it on.
        repeat(400) {
            if (next() in before + 1 until Long.MAX_VALUE) return
            idleMainLooper()
            Thread.sleep(25)
        }
        error("the worker did not finish")
    }

    @Test
    fun notifiesNewlyClosedTradeAndMovesCursor() {
        app.signIn()
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.buy("SOL")
        // Selling the 0.01 SOL just bought closes the trade, so history holds a single entry whose
        // closing time the worker should store.
        runBlocking { app.context.graph.api.placePaperOrder(PaperOrderRequestDto("SOL", "sell", "market", 0.01)) }
        val closedAt = runBlocking { app.context.graph.api.paperTradeHistory().trades.single().closedAt }

        runScheduledWorker()

        assertEquals(1, app.notifications())
        assertEquals(closedAt, runBlocking { UserPreferences.getLastSeenTradeClosedAt(app.context) })
    }

    @Test
    fun doesNothingWhenSignedOut() {
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runScheduledWorker()
        assertEquals(0, app.notifications())
        // Signed out, the worker posts nothing and leaves the stored cursor at its empty value.
        assertEquals("", runBlocking { UserPreferences.getLastSeenTradeClosedAt(app.context) })
    }
}
