/*
 * Draws the bottom navigation bar with one item per MainTab entry, in declaration order. Only the
 * item equal to selected is highlighted. A tap just reports the tab through onSelect, so the
 * caller owns which tab is selected and must pass the new one back in.
 */
package com.dalvanex.app.feature.main

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexBlue

/** The five tabs of [MainTab], in their order. */
@Composable
fun BottomNavBar(selected: MainTab, onSelect: (MainTab) -> Unit) {
    NavigationBar(containerColor = DalvanexTheme.colors.bgSurface) {
        // Icons have no content description, so the text label is what accessibility services read
        // for each item.
        MainTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { onSelect(tab) },
                icon = { Icon(tab.icon, contentDescription = null) },
                label = { Text(stringResource(tab.labelRes)) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = dalvanexBlue,
                    selectedTextColor = dalvanexBlue,
                    indicatorColor = dalvanexBlue.copy(alpha = 0.15f),
                    unselectedIconColor = DalvanexTheme.colors.textMuted,
                    unselectedTextColor = DalvanexTheme.colors.textMuted,
                ),
            )
        }
    }
}
