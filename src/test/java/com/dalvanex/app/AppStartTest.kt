package com.dalvanex.app

import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as the host starts it: Application and MainActivity from the manifest, real wiring. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = appComposeRule()

    @Test
    fun firstRunShowsOnboardingFirstPage() {
        rule.waitForText("Learn the markets with AI")
        rule.onNodeWithText("Skip").assertExists()
    }
}
