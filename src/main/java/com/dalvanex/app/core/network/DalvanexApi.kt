/*
 * Retrofit service in which each suspend function maps to one HTTP endpoint relative to the
 * Retrofit base URL, with the JSON body converted into the named DTO. Kotlin default arguments
 * fill query values that callers leave out, so omitted values are still sent with those defaults.
 * The paper-trading group covers orders, positions, history, reset and brackets.
 */
package com.dalvanex.app.core.network

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DalvanexApi {

    @GET("market/quotes")
    suspend fun getQuotes(
        @Query("symbols") symbols: String
    ): List<QuoteDto>

    @GET("market/news")
    suspend fun getNews(
        @Query("lang") lang: String = "en",
        @Query("limit") limit: Int = 20
    ): List<NewsItemDto>

    /**
     * A null country makes Retrofit drop that query parameter entirely rather than sending an
     * empty value.
     */
    @GET("insights/feed")
    suspend fun getInsightsFeed(
        @Query("lang") lang: String = "en",
        @Query("country") country: String? = null
    ): InsightsFeedDto

    @GET("insights/custom")
    suspend fun getCustomInsight(
        @Query("asset") asset: String,
        @Query("lang") lang: String = "en",
        @Query("timeframe") timeframe: String = "4h"
    ): InsightFullDto

    @GET("geo/locate")
    suspend fun geoLocate(): GeoLocateResponse

    @GET("market/top")
    suspend fun getTopCoins(
        @Query("limit") limit: Int = 20,
        @Query("vs_currency") vsCurrency: String = "usd"
    ): List<TopCoinDto>

    @GET("market/candles")
    suspend fun getCandles(
        @Query("symbol") symbol: String,
        @Query("interval") interval: String = "1h",
        @Query("limit") limit: Int = 100
    ): List<CandleDto>

    @POST("auth/register")
    suspend fun register(@Body request: RegistrationRequest): RegistrationResponse

    /**
     * The reply is read as a plain string map rather than a DTO, so any non-string JSON value
     * would fail conversion.
     */
    @POST("attribution/install")
    suspend fun recordInstall(@Body event: InstallEventDto): Map<String, String>

    // ── Paper trading ────────────────────────────────────────────────────

    @POST("paper/orders")
    suspend fun placePaperOrder(@Body request: PaperOrderRequestDto): PaperOrderDto

    @GET("paper/positions")
    suspend fun listPaperPositions(): PaperPositionsResponseDto

    /**
     * Retrofit URL-encodes the id into the path segment, so reserved characters cannot split the
     * path.
     */
    @DELETE("paper/orders/{id}")
    suspend fun cancelPaperOrder(@Path("id") id: String): Map<String, String>

    /**
     * Uses the same response type as listPaperPositions, so callers can replace their positions
     * state directly with the result.
     */
    @POST("paper/reset")
    suspend fun resetPaperPortfolio(): PaperPositionsResponseDto

    @GET("paper/history")
    suspend fun paperTradeHistory(@Query("limit") limit: Int = 50): PaperHistoryResponseDto

    @GET("paper/orders")
    suspend fun listPaperOrders(): PaperOrdersResponseDto

    /**
     * POST that carries only query parameters and no request body, and the symbol defaults to
     * BTCUSDT.
     */
    @POST("paper/orders/copy_from_strategy")
    suspend fun copyFromStrategy(
        @Query("strategy") strategy: String,
        @Query("symbol") symbol: String = "BTCUSDT",
    ): CopyFromStrategyResponseDto

    /**
     * Defaults to 30 days and the same BTCUSDT symbol as copyFromStrategy.
     */
    @GET("strategy/equity")
    suspend fun getStrategyEquity(
        @Query("strategy") strategy: String,
        @Query("days") days: Int = 30,
        @Query("symbol") symbol: String = "BTCUSDT",
    ): StrategyEquityDto

    @POST("paper/positions/{asset}/brackets")
    suspend fun addBrackets(
        @Path("asset") asset: String,
        @Body request: PaperBracketsRequestDto,
    ): PaperBracketsResponseDto
}
