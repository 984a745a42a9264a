package com.dalvanex.app.feature.dashboard

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.feature.main.MainTab

@Composable
fun DashboardScreen(authState: AuthState, onShowRegWall: () -> Unit, onGoToTab: (MainTab) -> Unit) {
    Text("Home")
}
