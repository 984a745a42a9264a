package com.dalvanex.app.core.network

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Envuelve las llamadas de mercado a DalvanexApi. Cada call retorna Result<T>
 * con el error capturado en lugar de lanzarlo.
 */
@Singleton
class MarketRepository @Inject constructor(
    private val api: DalvanexApi
) {
    suspend fun quotes(symbols: List<String>): Result<List<QuoteDto>> = runCatching {
        // Symbols go out as one comma-separated value, e.g. ["BTC", "ETH"] becomes "BTC,ETH".
        api.getQuotes(symbols.joinToString(","))
    }

    suspend fun topCoins(limit: Int = 20): Result<List<TopCoinDto>> = runCatching {
        api.getTopCoins(limit)
    }

    /**
     * Defaults request the latest 100 one-hour candles.
     */
    suspend fun candles(symbol: String, interval: String = "1h", limit: Int = 100): Result<List<CandleDto>> =
        runCatching { api.getCandles(symbol, interval, limit) }
}
