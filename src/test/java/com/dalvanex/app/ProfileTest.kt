/*
 * Checks the signed-in user's profile page in a Robolectric-run MainActivity prepared by AppRule.
 * Each test reaches the settings list through openProfile and then checks one thing: the identity
 * shown, the theme choice, a detail page's back button, or the notifications switch against the
 * POST_NOTIFICATIONS grant. The theme test confirms the choice in UserPreferences and in a pixel
 * that backgroundPixel samples off the drawn window.
 */
package com.dalvanex.app

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvanex.app.core.data.ThemeMode
import com.dalvanex.app.core.data.UserPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Profile of a signed-in user: identity, settings and their pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {
    private val app = AppRule(signedIn = true)
    private val rule = appComposeRule()

    /**
     * app is the outer rule, so it clears preferences, starts the backend and signs in before rule
     * launches the activity. Teardown runs in reverse, so the backend stops last.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(app).around(rule)

    private fun openProfile() {
        rule.waitForText("Profile")
        // The first match is clicked because more than one node can carry this text.
        rule.onAllNodesWithText("Profile")[0].performClick()
        rule.waitForText("SETTINGS")
    }

    @Test
    fun showsTheUsersIdentity() {
        openProfile()
        // These values come from AppRule.signIn. The phone +391234567890 shows masked down to its
        // last four digits, and country code IT shows as a flag and a name.
        rule.onNodeWithText("Ada Lovelace").assertExists()
        rule.onNodeWithText("•••••••••7890").assertExists()
        rule.onNodeWithText("🇮🇹 Italy").assertExists()
    }

    @Test
    fun darkThemeIsStoredAppliedAndKeptAfterRecreate() {
        openProfile()
        assertTrue(Color.luminance(backgroundPixel()) > 0.5f)
        rule.onNodeWithText("Theme").performClick()
        rule.onNodeWithText("Dark").performClick()
        // This is polled because the stored choice reaches the screen asynchronously. A luminance
        // below 0.1 counts as dark.
        rule.waitUntil { Color.luminance(backgroundPixel()) < 0.1f }
        assertEquals(ThemeMode.DARK, runBlocking { UserPreferences.themeMode(app.context).first() })

        // Recreating drops in-memory state, so dark must come back from the stored preference. The
        // new activity opens on Home.
        rule.activityRule.scenario.recreate()
        rule.waitForText("Home")
        assertTrue(Color.luminance(backgroundPixel()) < 0.1f)
    }

    @Test
    fun detailPageOpensAndBackCloses() {
        openProfile()
        rule.onNodeWithText("Privacy").performClick()
        rule.waitForText("Your name, email and phone", substring = true)
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForText("SETTINGS")
    }

    @Test
    fun notificationsSwitchFollowsThePermission() {
        openProfile()
        rule.onNodeWithText("Notifications").performClick()
        rule.waitForText("Trade alerts")
        rule.onNode(isToggleable()).assertIsOff()
        rule.onNodeWithText("Off").assertExists()

        rule.onNodeWithContentDescription("Back").performClick()
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.waitForText("Notifications")
        rule.onNodeWithText("Notifications").performClick()
        rule.onNode(isToggleable()).assertIsOn()
    }

    /** The colour of the screen's background, at its left edge half-way down. */
    private fun backgroundPixel(): Int {
        // The class's NATIVE graphics mode lets draw produce real pixels. Drawing runs on the UI
        // thread into a bitmap the size of the decor view.
        val decor = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { decor.draw(Canvas(bitmap)) }
        return bitmap.getPixel(4, decor.height / 2)
    }
}
