// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Strategy backtests: simple long-only rules over hourly candles.
package com.dalvanex.stub

import kotlinx.serialization.json.*
import java.time.Instant
import kotlin.math.sqrt

const val STARTING_CAPITAL = 10_000.0
val STRATEGIES = listOf("conservative", "momentum", "swing", "scalper")

/** Window used when asking whether a strategy holds a position right now. */
const val OPEN_POSITION_DAYS = 30
private const val WARMUP = 200 // candles before the window, so SMA200 / RSI are defined

class Trade(val entryTs: Long, val entryPrice: Double, val exitTs: Long, val exitPrice: Double) {
    val pnlPct get() = (exitPrice / entryPrice - 1) * 100
}

class Backtest(
    val strategy: String,
    val coin: Coin,
    val days: Int,
    val curve: List<Pair<Long, Double>>,
    val trades: List<Trade>,
    /** (ts, price) of the position still open at the end, if any. */
    val openEntry: Pair<Long, Double>?,
) {
    fun toJson(): JsonObject {
        val values = curve.map { it.second }
        val returns = values.zipWithNext { a, b -> b / a - 1 }
        val mean = returns.average().takeIf { it.isFinite() } ?: 0.0
        val sd = if (returns.size > 1) sqrt(returns.sumOf { (it - mean) * (it - mean) } / (returns.size - 1)) else 0.0
        var peak = STARTING_CAPITAL
        var maxDd = 0.0
        for (v in values) { peak = maxOf(peak, v); maxDd = maxOf(maxDd, (peak - v) / peak) }
        val wins = trades.count { it.exitPrice > it.entryPrice }
        return buildJsonObject {
            put("strategy", strategy)
            put("symbol", coin.symbol)
            put("days", days)
            put("interval", "1h")
            put("starting_capital", STARTING_CAPITAL)
            put("equity_curve", JsonArray(curve.map { (ts, v) -> buildJsonObject { put("ts", ts); put("value", r2(v)) } }))
            put("trades", JsonArray(trades.map { t ->
                buildJsonObject {
                    put("entry_ts", t.entryTs); put("entry_price", t.entryPrice)
                    put("exit_ts", t.exitTs); put("exit_price", t.exitPrice)
                    put("pnl_pct", r2(t.pnlPct))
                }
            }))
            put("stats", buildJsonObject {
                put("trades_n", trades.size)
                put("win_rate_pct", if (trades.isEmpty()) 0.0 else r2(100.0 * wins / trades.size))
                put("sharpe", if (sd > 0) r2(mean / sd * sqrt(24.0 * 365)) else 0.0)
                put("total_return_pct", r2((values.last() / STARTING_CAPITAL - 1) * 100))
                put("max_drawdown_pct", r2(maxDd * 100))
            })
        }
    }
}

fun sma(c: DoubleArray, n: Int): DoubleArray {
    val out = DoubleArray(c.size) { Double.NaN }
    var sum = 0.0
    for (i in c.indices) {
        sum += c[i]
        if (i >= n) sum -= c[i - n]
        if (i >= n - 1) out[i] = sum / n
    }
    return out
}

/** Wilder's RSI; NaN until [n] changes are seen. */
fun rsi(c: DoubleArray, n: Int): DoubleArray {
    val out = DoubleArray(c.size) { Double.NaN }
    var gain = 0.0
    var loss = 0.0
    for (i in 1 until c.size) {
        val d = c[i] - c[i - 1]
        val g = maxOf(d, 0.0)
        val l = maxOf(-d, 0.0)
        if (i <= n) { gain += g / n; loss += l / n } else { gain = (gain * (n - 1) + g) / n; loss = (loss * (n - 1) + l) / n }
        if (i >= n) out[i] = if (loss == 0.0) 100.0 else 100 - 100 / (1 + gain / loss)
    }
    return out
}

/** The rule of a strategy: given candle index and whether long now, should it be long after this close? */
private fun rule(strategy: String, c: DoubleArray): (Int, Boolean) -> Boolean = when (strategy) {
    "conservative" -> { val fast = sma(c, 50); val slow = sma(c, 200); { i, _ -> fast[i] > slow[i] } }
    "momentum" -> { i, long -> val r = c[i] / c[i - 24] - 1; if (long) r >= 0 else r > 0.01 }
    "swing" -> { val r = rsi(c, 14); { i, long -> if (long) r[i] <= 70 else r[i] < 30 } }
    "scalper" -> { val fast = sma(c, 5); val slow = sma(c, 20); { i, _ -> fast[i] > slow[i] } }
    else -> notFound("unknown strategy: $strategy")
}

/** All-in, long-only backtest over the last [days] days of hourly candles ending at [now]. */
fun backtest(strategy: String, coin: Coin, days: Int, now: Instant): Backtest {
    val candles = Market.candles(coin, 3600, days * 24 + WARMUP, now)
    val close = DoubleArray(candles.size) { candles[it].close }
    val wantLong = rule(strategy, close)
    var cash = STARTING_CAPITAL
    var qty = 0.0
    var entry: Pair<Long, Double>? = null
    val trades = mutableListOf<Trade>()
    val curve = ArrayList<Pair<Long, Double>>(days * 24)
    for (i in WARMUP until candles.size) {
        val px = close[i]
        val ts = candles[i].ts
        val long = entry != null
        val want = wantLong(i, long)
        if (want && !long) {
            qty = cash / px; cash = 0.0; entry = ts to px
        } else if (!want && long) {
            cash = qty * px; qty = 0.0
            trades += Trade(entry!!.first, entry.second, ts, px)
            entry = null
        }
        curve += ts to cash + qty * px
    }
    return Backtest(strategy, coin, days, curve, trades, entry)
}
