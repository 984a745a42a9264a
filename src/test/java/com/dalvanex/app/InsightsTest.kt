/*
 * Exercises the Insights tab of a signed-in user through the full app: the signed-out hero, an
 * insight's detail card and Back, the error and Retry path, and a comparison table built from a
 * hand-written DTO. Expected texts are rebuilt with Insights.build and Market at the rule's
 * current time, so they match what the backend sends. One test skips the UI and wraps the real API
 * in a delegate that holds back one answer. This checks that InsightDetailViewModel keeps only the
 * latest request's result.
 */
package com.dalvanex.app

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.DalvanexApi
import com.dalvanex.app.core.network.InsightFullDto
import com.dalvanex.app.core.network.InsightsRepository
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.feature.insights.Insight
import com.dalvanex.app.feature.insights.InsightDetailUiState
import com.dalvanex.app.feature.insights.InsightDetailViewModel_Factory
import com.dalvanex.app.feature.practice.formatUsdCompact
import com.dalvanex.stub.Insights
import com.dalvanex.stub.Market
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Insights tab for a returning signed-in user: feed, detail, error and Back. */
@RunWith(RobolectricTestRunner::class)
class InsightsTest {
    @get:Rule(order = 0)
    val app = AppRule(signedIn = true)

    @get:Rule(order = 1)
    val rule = appComposeRule()

    private fun openInsights() {
        rule.waitForText("Insights")
        // The tab label also appears elsewhere, so the first matching node is clicked.
        rule.onAllNodesWithText("Insights")[0].performClick()
        rule.waitForText("BTC/USD")
    }

    @Test
    fun signedOutShowsTheHeroWhoseCtaOpensTheWall() {
        // Signing out before opening the tab makes it show the hero instead of the feed.
        runBlocking { UserPreferences.signOut(appContext) }
        rule.waitForText("Insights")
        rule.onAllNodesWithText("Insights")[0].performClick()
        rule.waitForText(appContext.getString(R.string.insights_bullet_2))
        rule.waitForIdle()
        rule.onNodeWithText("Unlock now, it's free").performClick()
        rule.waitForText("Welcome back")
    }

    @Test
    fun cardShowsTheStubsInsightAndBackReturnsToTheFeed() {
        openInsights()
        rule.onNodeWithText("BTC/USD").performClick()
        // Builds the same insight the backend serves for BTC on 4h in English, so its pattern,
        // levels and comparisons can be asserted as shown.
        val expected = Insights.build("x", Market.coin("BTC"), "4h", "en", app.now)
        val levels = expected["key_levels"]!!.jsonObject
        val history = expected["historical_comparisons"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content }
        rule.waitForText(expected["pattern"]!!.jsonPrimitive.content)
        listOf("support", "resistance", "current").forEach {
            // A price can appear in more than one place on the card, so this only requires that at
            // least one match exists.
            rule.onAllNodesWithText(formatUsdCompact(levels[it]!!.jsonPrimitive.double)).onFirst().assertExists()
        }
        rule.onNodeWithText(history["similar_setups"]!!).assertExists()
        rule.onNodeWithText("in the last 12 months").assertExists()
        rule.onNodeWithText("${history["upward_resolution"]} resolved upward").assertExists()
        rule.onNodeWithText("Resolved down").assertExists()
        rule.onNodeWithText("Average duration").assertExists()
        rule.onNodeWithText(history["average_duration"]!!).assertExists()
        // With a readable similar_setups value, the comparisons use the "resolved upward" sentence
        // and a "Resolved down" row; "Resolved up" must not appear as a row label.
        rule.onNodeWithText("Resolved up").assertDoesNotExist()

        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("ETH/USD")
    }

    @Test
    fun comparisonsWithoutReadableSimilarSetupsAreAllRows() {
        // similar_setups is given as "n/a", which the card cannot read, and unknown keys such as
        // spread are included.
        val dto = Json.decodeFromString<InsightFullDto>(
            """{"id":"i","asset":"BTC","timeframe":"4h","pattern":"Range","market_context":"c",
            "pattern_analysis":[],"key_levels":{},"risk_disclaimer":"r","language":"en","created_at":"t",
            "historical_comparisons":{"similar_setups":"n/a","upward_resolution":"55%","period_months":"6","spread":"wide"}}""",
        )
        // Renders the Insight composable directly in the activity, with no navigation or network.
        rule.runOnUiThread { rule.activity.setContent { DalvanexTheme { Column { Insight(dto) } } } }
        rule.waitForText("n/a")
        // Every key and value is expected as its own row, including the raw key names that have no
        // label.
        listOf("Similar setups", "Resolved up", "55%", "period_months", "6", "spread", "wide")
            .forEach { rule.onNodeWithText(it).assertExists() }
        // The summary sentence must be absent when similar_setups cannot be read.
        rule.onNodeWithText("resolved upward", substring = true).assertDoesNotExist()
    }

    @Test
    fun anEarlierAssetsAnswerArrivingLastIsDropped() {
        val api = app.context.graph.api
        // Both answers are fetched up front from the real API, so the delegate below can return
        // them without another network call.
        val answers = listOf("BTC", "ETH").map { runBlocking { api.getCustomInsight(it, "en", "4h") } }
        val gate = CompletableDeferred<Unit>()
        // Delegation forwards every other API method to the real one. Only the BTC request is held
        // until the gate opens, so it finishes after ETH.
        val vm = InsightDetailViewModel_Factory.newInstance(InsightsRepository(object : DalvanexApi by api {
            override suspend fun getCustomInsight(asset: String, lang: String, timeframe: String) =
                if (asset == "BTC") { gate.await(); answers[0] } else answers[1]
        }))
        // The ETH load starts while BTC is still pending; opening the gate then lets the stale BTC
        // answer arrive last.
        vm.load("BTC", "4h", "en")
        vm.load("ETH", "4h", "en")
        gate.complete(Unit)
        idleMainLooper()
        // If the late BTC result overwrote the state, the asset would read BTC and this would
        // fail.
        assertEquals("ETH", (vm.state.value as? InsightDetailUiState.Loaded)?.data?.asset)
    }

    @Test
    fun failureShowsTheErrorAndRetryLoads() {
        openInsights()
        app.backend.failing = true
        rule.onNodeWithText("SOL/USD").performClick()
        rule.waitForText("This insight could not be loaded.")
        app.backend.failing = false
        rule.onNodeWithText("Retry").performClick()
        rule.waitForText(Insights.build("x", Market.coin("SOL"), "1d", "en", app.now)["pattern"]!!.jsonPrimitive.content)
    }
}
