package com.dalvanex.app.core.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Runtime-resolvable palette consumed via [DalvanexTheme.colors].
 *
 * Gradients are not in here: they are identical in both themes and live in
 * Brushes.kt as top-level brush builders.
 */
@Immutable
data class DalvanexColors(
    val bgPrimary: Color,
    val bgSurface: Color,
    val bgCard: Color,
    val bgElevated: Color,
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textMuted: Color,
    val isLight: Boolean,
)
