package com.dalvanex.app.feature.insights

/**
 * Single insight as shown in the feed.
 */
internal data class InsightCard(
    val asset: String,
    val timeframe: String,
    val price: String,
    val change: String,
    val patternResId: Int,
    val timeMinutesAgo: Int,
    val isUp: Boolean,
)
