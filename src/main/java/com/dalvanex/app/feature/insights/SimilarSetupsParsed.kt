package com.dalvanex.app.feature.insights

/**
 * Parsed similar-setups stats: sample count, optional period in months,
 * percentage that went up, and the keys consumed while parsing.
 */
private data class SimilarSetupsParsed(
    val count: Int,
    val periodMonths: Int?,
    val upPct: Int,
    val consumedKeys: Set<String>,
)
