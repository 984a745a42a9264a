package com.dalvanex.app.core.ui.theme

import androidx.compose.ui.graphics.Color

// Brand flat colors (plain fields, not theme-swapped)
val dalvanexBlue   = Color(0xFF4F7CFF)
val dalvanexCyan   = Color(0xFF06B6D4)
val dalvanexPurple = Color(0xFFA855F7)
val dalvanexPink   = Color(0xFFEC4899)
val dalvanexGreen  = Color(0xFF22C55E)
/**
 * This also serves as the Material error role in both the light and dark schemes.
 */
val dalvanexRed    = Color(0xFFEF4444)
val dalvanexAmber  = Color(0xFFF59E0B)
// Gradients are brush builders in Brushes.kt, not flat colors.
