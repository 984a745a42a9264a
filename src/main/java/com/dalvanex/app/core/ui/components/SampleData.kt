/*
 * Holds fixed Float series as read-only lists shared by every caller, used as sample chart data.
 */
package com.dalvanex.app.core.ui.components

/**
 * Shared mock data series.
 */
object SampleData {
    /**
     * Sixteen points, falling overall from 50f to 15f.
     */
    val btcUp = listOf(
        50f, 48f, 52f, 45f, 47f,
        40f, 43f, 35f, 38f, 30f,
        33f, 25f, 28f, 20f, 22f, 15f
    )

    val sparklineUp = listOf(
        35f, 38f, 30f, 32f, 25f,
        28f, 20f, 22f, 15f, 18f,
        12f, 15f, 10f, 14f, 8f, 12f
    )

    /**
     * Nine points, rising overall from 8f to 14f.
     */
    val sparklineDown = listOf(
        8f, 10f, 7f, 9f, 12f,
        10f, 13f, 11f, 14f
    )

    val sparklineSmallUp = listOf(
        14f, 13f, 15f, 12f, 10f,
        11f, 9f, 10f, 8f
    )
}
