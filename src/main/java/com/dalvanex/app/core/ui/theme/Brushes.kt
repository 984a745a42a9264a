package com.dalvanex.app.core.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// --- Gradients ----------------------------------------------------------------------
// Top-level builders (not members of DalvanexColors) — gradients are theme-stable, so
// they live here instead of in the runtime-swapped palette.

val insightGradient: Brush
    get() = Brush.linearGradient(colors = listOf(dalvanexPurple, dalvanexPink))

/**
 * Each getter builds a new Brush on every read; nothing is cached between calls.
 */
val aiGradient: Brush
    get() = Brush.linearGradient(colors = listOf(dalvanexBlue, dalvanexCyan))

val logoGradient: Brush
    get() = Brush.linearGradient(colors = listOf(dalvanexBlue, dalvanexPurple, dalvanexPink))

/**
 * The first stop is a hardcoded darker green, not a brand constant, so it ends on dalvanexGreen.
 */
val greenGradient: Brush
    get() = Brush.linearGradient(
        colors = listOf(Color(0xFF10B981), dalvanexGreen),
    )

// --- Surface frost gradients (alpha-based) ---

val frostCardBackground: Brush
    get() = Brush.linearGradient(
        colors = listOf(
            dalvanexBlue.copy(alpha = 0.08f),
            dalvanexPurple.copy(alpha = 0.10f),
        ),
    )

/**
 * Both stops use 0.10 alpha, unlike frostCardBackground's ramp from 0.08 to 0.10.
 */
val frostBlueCardBackground: Brush
    get() = Brush.linearGradient(
        colors = listOf(
            dalvanexBlue.copy(alpha = 0.10f),
            dalvanexCyan.copy(alpha = 0.10f),
        ),
    )
