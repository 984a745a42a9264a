package com.dalvanex.app

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.data.userPrefsDataStore
import com.dalvanex.stub.StubBackend
import java.io.File
import java.time.Instant
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Runs before the activity rule (give it order = 0): empties the app's stored preferences (the
 * DataStore outlives one test) and starts the stub backend on the port of the app's base-URL
 * setting, on a clock that tests can move. With [signedIn], the test starts as a returning user
 * ([signIn]).
 */
class AppRule(
    private val geoTable: String = File("stubs/backend/geo-ip.tsv").readText(),
    private val signedIn: Boolean = false,
) : ExternalResource() {
    val context: DalvanexApp = ApplicationProvider.getApplicationContext()
    var now: Instant = Instant.parse("2026-06-01T12:00:00Z")
    lateinit var backend: StubBackend

    override fun before() {
        runBlocking { context.userPrefsDataStore.edit { it.clear() } }
        val port = Uri.parse(context.getString(R.string.backend_base_url)).port
        backend = StubBackend(port = port, geoTable = geoTable, clock = { now }).start()
        if (signedIn) signIn()
    }

    override fun after() = backend.stop()

    /** A returning user: onboarding done, signed in, with a backend user id. */
    fun signIn(userId: String = "usr_test") = runBlocking {
        UserPreferences.setOnboardingCompleted(context)
        UserPreferences.signIn(context, "Ada", "Lovelace", "ada@example.com", "+391234567890", "IT")
        UserPreferences.setUserId(context, userId)
    }

    /** WorkManager's test driver, with the app's own worker factory. */
    fun testWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(
        context,
        Configuration.Builder(context.workManagerConfiguration).setExecutor(SynchronousExecutor()).build(),
    )
}

/**
 * The activity rule with a queued test dispatcher: a coroutine that resumes from a background
 * thread (a DataStore read, a network call) continues on the test's main thread, as it would on
 * the device's main dispatcher, instead of in place on that background thread.
 */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
fun appComposeRule() = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

/** Waits (bounded) until a node with this text, or containing it when [substring], exists. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

/** Lets the main looper run what background work posted to it. */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

val appContext: Context get() = ApplicationProvider.getApplicationContext()
