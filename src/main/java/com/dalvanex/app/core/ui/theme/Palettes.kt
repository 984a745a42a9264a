/*
 * Defines the two DalvanexColors palettes and the composition local that carries the active one
 * down the UI tree.
 */
package com.dalvanex.app.core.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Backgrounds get lighter in steps from bgPrimary to bgElevated. isLight records which of the two
 * sets this is.
 */
val darkDalvanexColors = DalvanexColors(
    bgPrimary = Color(0xFF0B0F1A),
    bgSurface = Color(0xFF131A2A),
    bgCard = Color(0xFF1A2235),
    bgElevated = Color(0xFF232D44),
    border = Color(0xFF2A3550),
    textPrimary = Color(0xFFF5F7FB),
    textSecondary = Color(0xFFB4BDD0),
    textMuted = Color(0xFF7D879C),
    isLight = false,
)

/**
 * bgSurface and bgCard are both pure white here, so in this palette border is what sets a card
 * apart.
 */
val lightDalvanexColors = DalvanexColors(
    bgPrimary = Color(0xFFF6F8FC),
    bgSurface = Color(0xFFFFFFFF),
    bgCard = Color(0xFFFFFFFF),
    bgElevated = Color(0xFFEEF1F7),
    border = Color(0xFFE1E6EF),
    textPrimary = Color(0xFF0F172A),
    textSecondary = Color(0xFF475569),
    textMuted = Color(0xFF7B8AA1),
    isLight = true,
)

/** The palette [DalvanexTheme] provides; dark outside of it. */
val LocalDalvanexColors = staticCompositionLocalOf { darkDalvanexColors }
