/*
 * Checks that choosing a language in Profile switches the app's texts and its stored language tag,
 * and that switching back restores English. After each choice the test sets Robolectric's
 * qualifiers and recreates the activity, doing what the system does on an app-locale change. The
 * tests rely on the rule order from the RuleChain.
 */
package com.dalvanex.app

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvanex.app.core.util.currentLanguageTag
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Profile → Language: the app shows its texts in the chosen language. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = AppRule(signedIn = true)
    private val rule = appComposeRule()

    /**
     * The RuleChain puts AppRule outside the compose rule, so the app is prepared before the
     * activity launches.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(app).around(rule)

    /** Picks a language in the sheet, then does what the system does on an app-locale change. */
    private fun choose(profileTab: String, languageRow: String, language: String, qualifiers: String) {
        rule.waitForText(profileTab)
        rule.onAllNodesWithText(profileTab)[0].performClick()
        rule.onNodeWithText(languageRow).performClick()
        rule.onNodeWithText(language).performClick()
        // The picker alone does not reconfigure under Robolectric. Setting the locale qualifier
        // and recreating the activity makes resources resolve in the new language.
        RuntimeEnvironment.setQualifiers(qualifiers)
        rule.activityRule.scenario.recreate()
    }

    @Test
    fun spanishTurnsTheTabsSpanishAndEnglishRestoresThem() {
        choose("Profile", "Language", "Español", "+es")
        // The stored app language is checked besides the visible texts.
        assertEquals("es", currentLanguageTag())
        rule.waitForText("Inicio")
        rule.onAllNodesWithText("Perfil")[0].performClick()
        rule.onNodeWithText("Idioma").performClick()
        // After recreation the sheet must reflect the choice: Spanish selected, English not.
        rule.onNodeWithText("Español").assertIsSelected()
        rule.onNodeWithText("English").assertIsNotSelected()

        rule.onNodeWithText("English").performClick()
        RuntimeEnvironment.setQualifiers("+en")
        rule.activityRule.scenario.recreate()
        rule.waitForText("Home")
        assertEquals("en", currentLanguageTag())
    }
}
