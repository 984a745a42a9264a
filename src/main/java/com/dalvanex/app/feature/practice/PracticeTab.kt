package com.dalvanex.app.feature.practice

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dalvanex.app.core.data.AuthState

@Composable
fun PracticeTab(authState: AuthState, onGoToAiLab: () -> Unit, onShowRegWall: () -> Unit) {
    Text("Practice")
}
