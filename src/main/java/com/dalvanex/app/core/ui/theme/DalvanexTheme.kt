package com.dalvanex.app.core.ui.theme

import androidx.compose.runtime.Composable

/**
 * Read static colors via [colors]. Gradients don't swap with the theme — use [insightGradient],
 * [greenGradient], [aiGradient], and the frost brushes from Brushes.kt instead.
 *
 *     Box(Modifier.background(DalvanexTheme.colors.bgCard))
 */
object DalvanexTheme {
    val colors: DalvanexColors
        /**
         * This is a composable getter, so it can only be read inside composition, where it returns
         * the nearest provided palette.
         */
        @Composable
        get() = LocalDalvanexColors.current
}
