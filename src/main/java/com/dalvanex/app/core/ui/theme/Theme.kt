package com.dalvanex.app.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.dalvanex.app.core.data.ThemeMode
import com.dalvanex.app.core.data.UserPreferences

// Material3 schemes are derived from the active DalvanexColors; roles not set here
// keep the Material defaults.
private fun darkColors(c: DalvanexColors) = darkColorScheme(
    primary = dalvanexBlue,
    onPrimary = c.textPrimary,
    secondary = dalvanexCyan,
    tertiary = dalvanexPurple,
    background = c.bgPrimary,
    onBackground = c.textPrimary,
    surface = c.bgSurface,
    onSurface = c.textPrimary,
    surfaceVariant = c.bgCard,
    onSurfaceVariant = c.textSecondary,
    error = dalvanexRed,
    outline = c.border,
)

/**
 * This differs from darkColors only in onPrimary, which takes bgSurface instead of textPrimary for
 * content on dalvanexBlue.
 */
private fun lightColors(c: DalvanexColors) = lightColorScheme(
    primary = dalvanexBlue,
    onPrimary = c.bgSurface,
    secondary = dalvanexCyan,
    tertiary = dalvanexPurple,
    background = c.bgPrimary,
    onBackground = c.textPrimary,
    surface = c.bgSurface,
    onSurface = c.textPrimary,
    surfaceVariant = c.bgCard,
    onSurfaceVariant = c.textSecondary,
    error = dalvanexRed,
    outline = c.border,
)

/**
 * App root entry point. Resolves [ThemeMode] from [UserPreferences] and publishes the matching
 * [DalvanexColors] + Material scheme. Until the preference is loaded, `ThemeMode.AUTO` applies,
 * which follows `isSystemInDarkTheme()`.
 */
@Composable
fun DalvanexTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val mode by UserPreferences.themeMode(context).collectAsState(initial = ThemeMode.AUTO)
    // This is read on every composition regardless of mode, so a system theme change still
    // recomposes when AUTO is active.
    val systemDark = isSystemInDarkTheme()

    // The when is used as an expression, so adding a ThemeMode value fails compilation until it is
    // mapped here.
    val useDark = when (mode) {
        ThemeMode.AUTO -> systemDark
        ThemeMode.DARK -> true
        ThemeMode.LIGHT -> false
    }
    val colors = if (useDark) darkDalvanexColors else lightDalvanexColors

    // The palette and the Material scheme both come from the same useDark, so DalvanexTheme.colors
    // and MaterialTheme.colorScheme never disagree.
    CompositionLocalProvider(LocalDalvanexColors provides colors) {
        MaterialTheme(
            colorScheme = if (useDark) darkColors(colors) else lightColors(colors),
            typography = DalvanexTypography,
            content = content,
        )
    }
}
