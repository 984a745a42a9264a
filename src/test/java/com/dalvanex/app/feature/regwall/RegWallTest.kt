/*
 * Drives the registration wall for a signed-out, onboarded user against the stub backend. It
 * covers a full registration with install-referrer attribution and a geo-based phone prefix, field
 * checks, a draft kept over closing, and a failed registration that RegistrationRetryWorker
 * delivers later. The rules run app, onboarded, then the compose rule, so the activity's first
 * start sees onboarding done and a referrer to read. Results are read straight from
 * UserPreferences and from the stub's recorded registration bodies.
 */
package com.dalvanex.app.feature.regwall

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalvanex.app.AppRule
import com.dalvanex.app.appComposeRule
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.RegistrationRetryWorker
import com.dalvanex.app.idleMainLooper
import com.dalvanex.app.waitForText
import com.dalvanex.stub.PlayStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The registration wall as a signed-out user meets it, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class RegWallTest {
    @get:Rule(order = 0)
    val app = AppRule()

    /** Onboarded, and installed from an affiliate link: the Play Store serves its referrer. */
    @get:Rule(order = 1)
    val onboarded = object : ExternalResource() {
        override fun before() {
            runBlocking { UserPreferences.setOnboardingCompleted(app.context) }
            // The timestamp comes back as install_ts "1780000000" in the registration's
            // attribution.
            PlayStore.serveInstallReferrer(app.context, REFERRER, 1_780_000_000)
        }
    }

    @get:Rule(order = 2)
    val rule = appComposeRule()

    private val ctx get() = app.context

    /** Several nodes may carry a tab's label; the bottom bar's comes first. */
    private fun tab(label: String) {
        rule.waitForText(label)
        rule.onAllNodes(hasText(label))[0].performClick()
    }

    private fun openFromInsights() {
        tab("Insights")
        // The button is scrolled to first because it can sit outside the visible area.
        rule.onNodeWithText("Unlock now, it's free").performScrollTo().performClick()
        rule.waitForText("Create your free account")
    }

    /**
     * This matches the editable node that carries this label and scrolls it into view so typed
     * input reaches it.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    private fun fill(first: String, last: String, email: String, phone: String) {
        field("First name").performTextInput(first)
        field("Last name").performTextInput(last)
        field("Email").performTextInput(email)
        field("Phone").performTextInput(phone)
    }

    /**
     * Exact matching keeps this button apart from the wall's title, Create your free account.
     */
    private fun submit() = rule.onNodeWithText("Create free account").performScrollTo().performClick()

    /** Waits (bounded) for a stored value: DataStore answers reach the app through the main looper. */
    private fun waitFor(what: () -> Boolean) = rule.waitUntil(10_000) { idleMainLooper(); what() }

    @Test
    fun registersWithCapturedAttributionThenReopensInSignInModeAfterSignOut() {
        // Main captured the referrer on entry; a later start with another referrer keeps it.
        waitFor { runBlocking { UserPreferences.getAttribution(ctx) }.installReferrer == REFERRER }
        // A second referrer with a later timestamp is served, then the app restarts. The stored
        // referrer must stay REFERRER, as checked after registering.
        PlayStore.serveInstallReferrer(app.context, "aff_id=99&sub1=later", 1_790_000_000)
        rule.activityRule.scenario.recreate()
        openFromInsights()
        // geo/locate puts loopback in Germany (stub table), so the phone row shows +49.
        rule.waitForText("+49")
        // The phone is entered without a prefix and must reach the stub as +49 plus the digits,
        // +491511234567.
        fill("Ada", "Lovelace", "ada@example.com", "1511234567")
        submit()

        // usr_1 is the id that this test expects the stub to give its first registration.
        waitFor { runBlocking { UserPreferences.getUserId(ctx) } == "usr_1" }
        assertTrue(runBlocking { UserPreferences.authState(ctx).first() }.isAuthenticated)
        rule.waitUntil { rule.onAllNodes(hasText("Create your free account")).fetchSemanticsNodes().isEmpty() }
        val body = app.backend.registrations.single()
        assertEquals("+491511234567", body["phone"]!!.jsonPrimitive.content)
        assertEquals("DE", body["phone_country_code"]!!.jsonPrimitive.content)
        val attribution = body["attribution"]!!.jsonObject
        // Each value is parsed from REFERRER, with spring%20promo decoded to spring promo. The key
        // serves as the assertion message.
        listOf("aff_id" to "42", "sub1" to "spring promo", "gclid" to "g-7", "utm_campaign" to "launch", "install_ts" to "1780000000")
            .forEach { (k, v) -> assertEquals(k, v, attribution[k]!!.jsonPrimitive.content) }
        assertEquals(REFERRER, runBlocking { UserPreferences.getAttribution(ctx) }.installReferrer)

        // Every tab unlocks: Insights no longer shows its locked hero.
        rule.waitUntil { rule.onAllNodes(hasText("Unlock now, it's free")).fetchSemanticsNodes().isEmpty() }

        tab("Profile")
        rule.onNodeWithText("Sign out").performScrollTo().performClick()
        // This is restricted to the dialog because the Profile row with the same text is also on
        // screen.
        rule.onNode(hasText("Sign out") and hasAnyAncestor(isDialog())).performClick()
        rule.waitForText("Sign in")
        // After sign-out the wall opens in sign-in mode with Welcome back, and its link switches
        // it back to registration.
        rule.onNodeWithText("Sign in").performScrollTo().performClick()
        rule.waitForText("Welcome back")
        rule.onNodeWithText("New here? Create an account").performScrollTo().performClick()
        rule.waitForText("Create your free account")
    }

    @Test
    fun invalidFieldsShowTheirErrorsAndBlockSubmit() {
        openFromInsights()
        submit()
        rule.waitForText("Required")
        // There is one Required for each of the four empty fields.
        assertEquals(4, rule.onAllNodes(hasText("Required")).fetchSemanticsNodes().size)

        // Three of the fields each break one rule: a one-letter first name, an email with no dot
        // after @, and a five-digit phone. Lovelace is valid.
        fill("A", "Lovelace", "ada@example", "12345")
        submit()
        rule.waitForText("At least 2 characters")
        rule.onNodeWithText("Enter a valid email address").assertExists()
        rule.onNodeWithText("Phone number is too short").assertExists()
        // The wall stays open, nothing reached the stub, and the user is still signed out.
        rule.onNodeWithText("Create your free account").assertExists()
        assertTrue(app.backend.registrations.isEmpty())
        assertEquals(false, runBlocking { UserPreferences.authState(ctx).first() }.isAuthenticated)
    }

    @Test
    fun draftSurvivesCloseAndReopen() {
        openFromInsights()
        field("First name").performTextInput("Grace")
        field("Email").performTextInput("grace@example.com")
        // Only first name and email are typed. Closing must store the draft before reopening
        // restores it.
        rule.onNodeWithContentDescription("Close").performClick()
        waitFor { runBlocking { UserPreferences.getRegistrationDraft(ctx) }.firstName == "Grace" }

        openFromInsights()
        field("First name").assert(hasText("Grace"))
        field("Email").assert(hasText("grace@example.com"))
    }

    @Test
    fun failedRegistrationIsQueuedAndDeliveredByTheWorker() {
        // The test WorkManager, with a synchronous executor, must be in place before the app
        // enqueues. failing makes both the registration and the geo/locate calls fail.
        app.testWorkManager()
        app.backend.failing = true
        openFromInsights()
        fill("Ada", "Lovelace", "ada@example.com", "5551234567")
        submit()

        val wm = WorkManager.getInstance(ctx)
        // This is null until the app enqueues the unique retry work.
        fun work() = wm.getWorkInfosForUniqueWork(RegistrationRetryWorker.UNIQUE_NAME).get().singleOrNull()
        waitFor { work() != null }
        val pending = runBlocking { UserPreferences.getPendingRegistration(ctx) }!!
        // geo/locate failed too, so the country is the fallback (US, +1).
        assertEquals("+15551234567", pending.phoneE164)
        // The user counts as signed in although the backend call failed, and the registration
        // waits in preferences.
        assertTrue(runBlocking { UserPreferences.authState(ctx).first() }.isAuthenticated)

        app.backend.failing = false
        // This marks the request's constraints met so the worker can run now.
        WorkManagerTestInitHelper.getTestDriver(ctx)!!.setAllConstraintsMet(work()!!.id)
        // This is polled by hand for up to 10 seconds, idling the main looper and sleeping 20 ms
        // between checks.
        val deadline = System.currentTimeMillis() + 10_000
        while (work()!!.state != WorkInfo.State.SUCCEEDED && System.currentTimeMillis() < deadline) {
            idleMainLooper(); Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work()!!.state)
        assertEquals("+15551234567", app.backend.registrations.single()["phone"]!!.jsonPrimitive.content)
        // Delivery also clears the pending registration from preferences.
        assertNull(runBlocking { UserPreferences.getPendingRegistration(ctx) })
    }

    private companion object {
        const val REFERRER = "aff_id=42&sub1=spring%20promo&gclid=g-7&utm_campaign=launch"
    }
}
