// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Insights: a pattern read from recent candles, compared with the same pattern over the past year.
package com.dalvanex.stub

import kotlinx.serialization.json.*
import java.time.Instant
import kotlin.math.abs
import kotlin.math.roundToInt

object Insights {
    private val timeframes = mapOf("1h" to 3_600L, "4h" to 14_400L, "1d" to 86_400L)
    private const val WINDOW = 50        // candles read for a pattern and for support / resistance
    private const val AHEAD = 12         // candles after a setup to judge how it resolved
    private const val MONTHS = 12        // lookback for historical comparisons
    private const val TREND = 0.1        // SMA20 move over 10 candles, as a share of the range, that counts as a trend

    /** Pattern of the [WINDOW] candles ending at [end] (needs end >= WINDOW - 1). */
    fun classify(c: List<Candle>, end: Int): String {
        val from = end - WINDOW + 1
        val close = c[end].close
        val priorHigh = (from until end - 2).maxOf { c[it].high }
        var hi = 0.0
        var lo = Double.MAX_VALUE
        for (k in from..end) { hi = maxOf(hi, c[k].high); lo = minOf(lo, c[k].low) }
        val smaNow = (end - 19..end).sumOf { c[it].close } / 20
        val smaBefore = (end - 29..end - 10).sumOf { c[it].close } / 20
        // How far SMA20 moved over 10 candles, as a share of the window's high-low range.
        val slope = if (hi > lo) (smaNow - smaBefore) / (hi - lo) else 0.0
        val pos = if (hi > lo) (close - lo) / (hi - lo) else 0.5
        return when {
            close > priorHigh && pos > 0.95 -> "Breakout"
            abs(slope) < TREND -> "Range"
            slope > 0 && pos >= 0.6 -> "Uptrend"
            slope < 0 && pos <= 0.4 -> "Downtrend"
            else -> "Pullback" // price moved against the trend of its average
        }
    }

    private fun fmt(p: Double) = Market.roundPrice(p).toBigDecimal().toPlainString()
    private fun pct(x: Double) = (if (x >= 0) "+" else "") + "%.1f%%".format(java.util.Locale.ROOT, x)

    fun build(id: String, coin: Coin, timeframe: String, lang: String, now: Instant): JsonObject {
        val interval = timeframes[timeframe] ?: bad("timeframe must be one of ${timeframes.keys.joinToString()}")
        val lookback = (MONTHS * 30.44 * 86_400 / interval).toInt()
        val c = Market.candles(coin, interval, lookback + WINDOW, now)
        val n = c.size
        val first = WINDOW - 1
        val labels = Array(n) { i -> if (i >= first) classify(c, i) else "" }
        val pattern = labels[n - 1]

        // Earlier runs of the same pattern (not the current one): how they resolved AHEAD candles on.
        var currentRunStart = n - 1
        while (currentRunStart > first && labels[currentRunStart - 1] == pattern) currentRunStart--
        val moves = mutableListOf<Double>()
        val durations = mutableListOf<Int>()
        var i = first + 1
        while (i < currentRunStart) {
            if (labels[i] == pattern && labels[i - 1] != pattern) {
                var j = i
                while (j < currentRunStart && labels[j] == pattern) j++
                durations += j - i
                if (i + AHEAD < n) moves += (c[i + AHEAD].close / c[i].close - 1) * 100
                i = j
            } else i++
        }
        val up = moves.count { it > 0 }
        val upShare = if (moves.isEmpty()) 0.5 else up.toDouble() / moves.size
        val median = moves.sorted().let { if (it.isEmpty()) 0.0 else if (it.size % 2 == 1) it[it.size / 2] else (it[it.size / 2 - 1] + it[it.size / 2]) / 2 }
        val avgHours = if (durations.isEmpty()) 0.0 else durations.average() * interval / 3600
        val duration = if (avgHours < 48) "${avgHours.roundToInt()}h" else "${(avgHours / 24).roundToInt()}d"

        val recent = c.subList(n - WINDOW, n)
        val support = recent.minOf { it.low }
        val resistance = recent.maxOf { it.high }
        val current = c[n - 1].close
        val change = (current / c[n - 1 - 24.coerceAtMost(WINDOW)].close - 1) * 100
        val sma20 = c.subList(n - 20, n).sumOf { it.close } / 20
        val trend = when (pattern) { "Uptrend", "Breakout" -> 1; "Downtrend" -> -1; else -> 0 }
        val score = (upShare + 0.05 * trend).coerceIn(0.0, 1.0)
        val direction = when { score >= 0.55 -> "bullish"; score <= 0.45 -> "bearish"; else -> "neutral" }
        val probability = (maxOf(score, 1 - score) * 100).roundToInt()
        val label = when (direction) {
            "neutral" -> "Neutral"
            else -> (if (probability >= 65) "Strongly " else "Moderately ") + direction
        }
        val upPct = (upShare * 100).roundToInt()
        val sym = coin.symbol

        return buildJsonObject {
            put("id", id)
            put("asset", sym)
            put("timeframe", timeframe)
            put("pattern", pattern)
            put("market_context", "$sym trades at ${fmt(current)}, ${pct(change)} over the last 24 $timeframe candles, " +
                "inside a ${"%.1f".format(java.util.Locale.ROOT, (resistance - support) / current * 100)}% range " +
                "between ${fmt(support)} and ${fmt(resistance)}.")
            put("pattern_analysis", JsonArray(listOf(
                "The last $WINDOW $timeframe candles read as $pattern.",
                "Price is ${if (current >= sma20) "above" else "below"} its 20-candle average (${fmt(sma20)}).",
                "Close sits at ${((current - support) / (resistance - support).coerceAtLeast(1e-12) * 100).roundToInt()}% of the range from support to resistance.",
                "Over $MONTHS months, ${moves.size} earlier $pattern setups rose over the next $AHEAD candles $upPct% of the time.",
            ).map(::JsonPrimitive)))
            put("historical_comparisons", buildJsonObject {
                put("similar_setups", moves.size.toString())
                put("period_months", MONTHS.toString())
                put("upward_resolution", if (moves.isEmpty()) "0%" else "$upPct%")
                put("downward_resolution", if (moves.isEmpty()) "0%" else "${100 - upPct}%")
                put("median_followthrough", pct(median))
                put("average_duration", duration)
            })
            put("key_levels", buildJsonObject {
                put("support", support); put("resistance", resistance); put("current", current)
            })
            put("bias", buildJsonObject {
                put("direction", direction)
                put("probability_pct", probability)
                put("label", label)
                put("rationale", "$upPct% of ${moves.size} similar $pattern setups resolved upward, " +
                    "with a median move of ${pct(median)} after $AHEAD candles.")
                put("takeaway", when (direction) {
                    "bullish" -> "Watch for a hold above support at ${fmt(support)}; a close above ${fmt(resistance)} would confirm strength."
                    "bearish" -> "Watch resistance at ${fmt(resistance)}; a close below ${fmt(support)} would confirm weakness."
                    else -> "No clear edge: wait for a close outside ${fmt(support)}–${fmt(resistance)}."
                })
            })
            put("risk_disclaimer", "Based on simulated history; past patterns do not guarantee future results. Not financial advice.")
            put("language", lang)
            put("created_at", iso(now))
        }
    }
}
