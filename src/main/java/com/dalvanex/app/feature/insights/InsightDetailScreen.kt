package com.dalvanex.app.feature.insights

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun InsightDetailScreen(asset: String, timeframe: String, onBack: () -> Unit) {
    Text(asset)
}
