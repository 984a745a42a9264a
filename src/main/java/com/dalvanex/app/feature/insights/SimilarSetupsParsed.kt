package com.dalvanex.app.feature.insights

import kotlin.math.roundToInt

/**
 * Parsed similar-setups stats: sample count, optional period in months,
 * percentage that went up, and the keys consumed while parsing.
 */
internal data class SimilarSetupsParsed(
    val count: Int,
    val periodMonths: Int?,
    val upPct: Int,
    val consumedKeys: Set<String>,
)

/** Reads the stats from `historical_comparisons`; null when the count or the up share is missing or unreadable. */
internal fun parseSimilarSetups(map: Map<String, String>): SimilarSetupsParsed? {
    val count = map["similar_setups"]?.trim()?.toIntOrNull() ?: return null
    val up = map["upward_resolution"]?.trim()?.removeSuffix("%")?.toDoubleOrNull()?.roundToInt() ?: return null
    val months = map["period_months"]?.trim()?.toIntOrNull()
    return SimilarSetupsParsed(count, months, up, setOfNotNull("similar_setups", "upward_resolution", months?.let { "period_months" }))
}
