package com.dalvanex.app.feature.strategylab

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun StrategyLabContent(onPortfolioOpenRequested: () -> Unit) {
    Text("AI Lab")
}
