package com.dalvanex.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.dalvanex.app.core.data.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** First start: splash, onboarding with the country page, then Main; a later start goes to Main. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = AppRule()
    private val rule = appComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(app).around(rule)

    private fun toCountryPage() {
        rule.waitForText("Learn the markets with AI")
        rule.onNodeWithText("Continue →").performClick()
        rule.waitForText("Practice without risk")
        rule.onNodeWithText("Continue →").performClick()
        rule.waitForText("Made for your market")
    }

    @Test
    fun firstRunGoesThroughThePagesToMainAndIsStored() {
        toCountryPage()
        // The stub's table maps this machine's address to Germany.
        rule.waitForText("DAX")
        rule.onNodeWithText("We picked the markets traded most where you are.").assertExists()
        rule.onNodeWithText("Get started →").performClick()
        rule.waitForText("Home")
        assertTrue(runBlocking { UserPreferences.isOnboardingCompleted(app.context) })

        // The next launch, with the same stored preferences, goes from splash straight to Main.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.waitForText("Home")
            rule.onNodeWithText("Skip").assertDoesNotExist()
        }
    }

    @Test
    fun skipStoresOnboardingAndOpensMain() {
        rule.waitForText("Skip")
        rule.onNodeWithText("Skip").performClick()
        rule.waitForText("Home")
        assertTrue(runBlocking { UserPreferences.isOnboardingCompleted(app.context) })
    }

    @Test
    fun unreachableGeoFallsBackToTheLocaleCountry() {
        app.backend.failing = true
        toCountryPage()
        // Robolectric's locale is en-US.
        rule.waitForText("AAPL")
        rule.onNodeWithText("S&P 500").assertExists()
    }
}

/** A blocked country from the stub's IP table: the body names it and the banner shows. */
@RunWith(RobolectricTestRunner::class)
class OnboardingBlockedRegionTest {
    private val app = AppRule(geoTable = "127.0.0.0/8\tRU\nblocked\tRU\n")
    private val rule = appComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(app).around(rule)

    @Test
    fun blockedCountryShowsTheBanner() {
        rule.waitForText("Continue →")
        rule.onNodeWithText("Continue →").performClick()
        rule.waitForText("Practice without risk")
        rule.onNodeWithText("Continue →").performClick()
        rule.waitForText("Paper trading is not available in Russia yet. Insights and the AI Lab are.")
        rule.onNodeWithText("Paper trading unavailable").assertExists()
    }
}
