/*
 * Tests the AI Lab screen against the stub backend. It covers the signed-out hero leading to the
 * registration wall, backtest figures matching the API, the three copy outcomes, a stale answer
 * being dropped, and error with retry. Rules run in order app, signIn, then the compose rule, so
 * stored state is final before the activity starts. Expected texts are built from the DTOs that
 * the app's own api returns, so no figures are hard-coded.
 */
package com.dalvanex.app

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.dalvanex.app.core.network.DalvanexApi
import com.dalvanex.app.core.network.PaperOrderRequestDto
import com.dalvanex.app.core.network.StrategyEquityDto
import com.dalvanex.app.feature.practice.formatUsdCompact
import com.dalvanex.app.feature.strategylab.STRATEGY_KEYS
import com.dalvanex.app.feature.strategylab.StrategyLabUiState
import com.dalvanex.app.feature.strategylab.StrategyLabViewModel_Factory
import com.dalvanex.stub.Market
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner

/**
 * This list must line up with STRATEGY_KEYS index by index, because tests click NAMES[i] on screen
 * and fetch data with STRATEGY_KEYS[i].
 */
private val NAMES = listOf("Conservative", "Momentum", "Swing", "Scalper")
private const val COPY = "Copy to portfolio"

@RunWith(RobolectricTestRunner::class)
class StrategyLabTest {
    @get:Rule(order = 0)
    val app = AppRule()

    /** Every test but the signed-out one starts as a returning, signed-in user. */
    @get:Rule(order = 1)
    val signIn = TestRule { base, d ->
        object : Statement() {
            override fun evaluate() {
                // Only the method-name prefix decides here, so renaming a signedOut test changes
                // the state it starts in.
                if (!d.methodName.startsWith("signedOut")) app.signIn()
                base.evaluate()
            }
        }
    }

    @get:Rule(order = 2)
    val rule = appComposeRule()

    private val api get() = app.context.graph.api

    private fun click(text: String) = rule.onAllNodesWithText(text)[0].performClick()

    /**
     * Locale.US keeps a decimal point: for example, f("%+.2f%%", 3.5) gives "+3.50%".
     */
    private fun f(pattern: String, v: Double) = String.format(Locale.US, pattern, v)

    private fun openLab() {
        rule.waitForText("AI Lab")
        click("AI Lab")
    }

    private fun pick(name: String) {
        click(name)
        rule.waitForText(COPY)
    }

    private fun copyAndExpect(message: String) {
        rule.onNodeWithText(COPY).performClick()
        rule.waitForText(message)
    }

    @Test
    fun signedOutShowsHeroAndCtaOpensWall() {
        rule.waitForText("Skip")
        click("Skip")
        openLab()
        rule.waitForText("AI Strategy Lab")
        click("Unlock now, it's free")
        rule.waitForText("Create your free account")
    }

    @Test
    fun showsStubBacktestAndSwitchingStrategyReloads() {
        // Index 0 is the strategy shown on opening, so it needs no click. Index 1 is picked by
        // name, which checks that the screen reloads. Each expected answer is fetched before the
        // click.
        openLab()
        for (i in 0..1) {
            val dto = runBlocking { api.getStrategyEquity(STRATEGY_KEYS[i], 90) }
            if (i > 0) click(NAMES[i])
            assertShows(dto)
        }
    }

    private fun assertShows(d: StrategyEquityDto) {
        val s = d.stats
        // Once the total return appears, the data has loaded. The other stats use the first match
        // because a value can appear more than once.
        rule.waitForText(f("%+.2f%%", s.totalReturnPct))
        listOf("${s.tradesN}", f("%.2f%%", s.winRatePct), f("%.2f", s.sharpe), f("%.2f%%", s.maxDrawdownPct))
            .forEach { rule.onAllNodesWithText(it)[0].assertExists() }
        val newest = d.trades.last()
        val prices = "${formatUsdCompact(newest.entryPrice)} → ${formatUsdCompact(newest.exitPrice)}"
        // The trade list is lazy, so the newest trade's row is scrolled into composition before
        // its P&L is checked.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(prices))
        rule.onAllNodesWithText(f("%+.2f%%", newest.pnlPct))[0].assertExists()
    }

    @Test
    fun copyOutcomes() {
        val (open, closed) = strategiesWithAndWithoutOpenPosition()
        openLab()
        pick(NAMES[closed])
        copyAndExpect("This strategy holds no open trade right now.")

        pick(NAMES[open])
        copyAndExpect("Trade copied to your practice portfolio.")
        val book = runBlocking { api.listPaperPositions() }
        val position = book.positions.single()
        assertEquals("BTC", position.asset)
        // The copied trade cost 1000 in cash, taken as quantity times average entry price within
        // 0.01.
        assertEquals(1000.0, position.quantity * position.avgEntryPrice, 0.01)
        click("Open")
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText("Practice") and isSelected()).fetchSemanticsNodes().isNotEmpty()
        }
        rule.waitForText("BTC") // the copied position, in Practice's holdings

        // Spend nearly all the cash left, then copy again.
        val price = Market.price(Market.coin("BTC"), app.now)
        // book was read after the first copy, so ordering (cash - 500) / price BTC leaves about
        // 500 in cash. That is short of the 1000 a copy spent above.
        runBlocking { api.placePaperOrder(PaperOrderRequestDto("BTC", "buy", "market", (book.summary.cash - 500) / price)) }
        click("AI Lab")
        pick(NAMES[open])
        copyAndExpect("Not enough practice cash to copy this trade.")
    }

    /** Indices of a strategy that holds BTC at the stub's clock and one that does not. */
    private fun strategiesWithAndWithoutOpenPosition(): Pair<Int, Int> {
        // The clock moves forward an hour at a time, up to 72 times, and the backend's clock reads
        // app.now. The first index of each kind is returned.
        repeat(72) {
            val open = STRATEGY_KEYS.map { app.backend.strategyHasOpenPosition(it) }
            if (true in open && false in open) return open.indexOf(true) to open.indexOf(false)
            app.now = app.now.plusSeconds(3600)
        }
        error("no strategy pair found")
    }

    @Test
    fun anEarlierStrategysAnswerArrivingLastIsDropped() {
        val answers = (0..1).map { runBlocking { api.getStrategyEquity(STRATEGY_KEYS[it], 90) } }
        val gate = CompletableDeferred<Unit>()
        // The view model is built outside the activity on an API that delegates everything except
        // getStrategyEquity. The first strategy's answer waits on gate, and the second's comes at
        // once, so opening gate after load(0) and load(1) makes the earlier request finish last.
        val vm = StrategyLabViewModel_Factory.newInstance(object : DalvanexApi by api {
            override suspend fun getStrategyEquity(strategy: String, days: Int, symbol: String) =
                if (strategy == STRATEGY_KEYS[0]) { gate.await(); answers[0] } else answers[1]
        })
        vm.load(0)
        vm.load(1)
        gate.complete(Unit)
        idleMainLooper()
        // as? gives null when the state is not Loaded, which fails the check.
        assertEquals(STRATEGY_KEYS[1], (vm.state.value as? StrategyLabUiState.Loaded)?.data?.strategy)
    }

    @Test
    fun stubErrorShowsErrorAndRetryLoads() {
        // failing is set before opening, so the first load errors. It is cleared before Retry.
        app.backend.failing = true
        openLab()
        rule.waitForText("Couldn't load this strategy.")
        app.backend.failing = false
        click("Retry")
        rule.waitForText(COPY)
    }
}
