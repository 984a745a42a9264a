/*
 * Forwards insight requests to DalvanexApi inside runCatching, so each suspend call returns a
 * Result carrying the DTO or the caught exception.
 */
package com.dalvanex.app.core.network

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repositorio para los dos endpoints de insights: custom y feed.
 */
@Singleton
class InsightsRepository @Inject constructor(
    private val api: DalvanexApi,
) {
    /**
     * Passes the arguments through unchanged, in the same order.
     */
    suspend fun custom(asset: String, lang: String, timeframe: String): Result<InsightFullDto> =
        runCatching { api.getCustomInsight(asset, lang, timeframe) }

    /**
     * Callers may omit country; it then defaults to null.
     */
    suspend fun feed(lang: String, country: String? = null): Result<InsightsFeedDto> =
        runCatching { api.getInsightsFeed(lang, country) }
}
