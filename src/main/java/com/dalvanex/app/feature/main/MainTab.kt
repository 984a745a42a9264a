/*
 * Defines the bottom-navigation tabs, each pairing a string resource id for its label with an
 * outlined Material icon.
 */
package com.dalvanex.app.feature.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Lightbulb
import androidx.compose.ui.graphics.vector.ImageVector
import com.dalvanex.app.R

/**
 * Five bottom-nav tabs, in display order: Home · AI Lab · Insights · Practice · Profile.
 */
enum class MainTab(val labelRes: Int, val icon: ImageVector) {
    /**
     * Enum ordinals follow declaration order, so moving an entry changes its position anywhere the
     * tab list is read in order.
     */
    Home(R.string.nav_home, Icons.Outlined.Home),
    AiLab(R.string.nav_ai_lab, Icons.Outlined.AutoAwesome),
    Insights(R.string.nav_insights, Icons.Outlined.Lightbulb),
    /**
     * The auto-mirrored icon flips in right-to-left layouts, unlike the other four icons.
     */
    Practice(R.string.nav_practice, Icons.AutoMirrored.Outlined.TrendingUp),
    Profile(R.string.nav_profile, Icons.Outlined.AccountCircle),
}
