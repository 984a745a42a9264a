// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Market data: a small coin table and a deterministic price path that moves with the clock.
package com.dalvanex.stub

import kotlinx.serialization.json.*
import java.time.Instant
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

class Coin(val symbol: String, val name: String, val basePrice: Double, val supply: Double) {
    /** Per-symbol seed (String.hashCode is specified, so this is stable across runs). */
    val seed: Long = mix(symbol.hashCode().toLong() * 0x632BE59BD9B4E019L)
}

class Candle(val ts: Long, val open: Double, val high: Double, val low: Double, val close: Double)

fun mix(x: Long): Long { // splitmix64 finaliser
    var z = x + -0x61c8864680b583ebL
    z = (z xor (z ushr 30)) * -0x40a7b892e31b1a47L
    z = (z xor (z ushr 27)) * -0x6b2fb644ecceee15L
    return z xor (z ushr 31)
}

object Market {
    val coins = listOf(
        Coin("BTC", "Bitcoin", 65_000.0, 19_700_000.0),
        Coin("ETH", "Ethereum", 3_200.0, 120_200_000.0),
        Coin("BNB", "BNB", 580.0, 147_000_000.0),
        Coin("SOL", "Solana", 150.0, 460_000_000.0),
        Coin("XRP", "XRP", 0.55, 55_000_000_000.0),
        Coin("DOGE", "Dogecoin", 0.14, 145_000_000_000.0),
        Coin("ADA", "Cardano", 0.45, 35_500_000_000.0),
        Coin("AVAX", "Avalanche", 32.0, 393_000_000.0),
        Coin("DOT", "Polkadot", 6.5, 1_400_000_000.0),
        Coin("LINK", "Chainlink", 14.0, 587_000_000.0),
    )
    private val bySymbol = coins.associateBy { it.symbol }

    /** "BTC", "btc", "BTCUSDT", "BTC/USD", "BTC-USD" -> the BTC coin; null when unknown. */
    fun find(raw: String): Coin? {
        var s = raw.trim().uppercase().substringBefore('/').substringBefore('-')
        for (quote in listOf("USDT", "USDC", "BUSD", "USD")) {
            if (s.length > quote.length && s.endsWith(quote) && s !in bySymbol) { s = s.removeSuffix(quote); break }
        }
        return bySymbol[s]
    }

    fun coin(raw: String): Coin = find(raw) ?: notFound("unknown symbol: $raw")

    // Log-offset around the base price: a few slow sinusoids (periods in minutes) plus value
    // noise at several scales, a pseudo-random walk indexed by the minute. Amplitudes add up to
    // about 0.27, so the price stays within roughly -24%..+31% of base.
    private val waves = listOf(172_800.0 to 0.10, 33_120.0 to 0.05, 4_464.0 to 0.025, 540.0 to 0.008)
    private val octaves = listOf(8_640L to 0.05, 1_200L to 0.025, 180L to 0.012, 20L to 0.004, 3L to 0.0015)

    private fun lattice(seed: Long, k: Long): Double = (mix(seed xor (k * -0x61c8864680b583ebL)) ushr 11).toDouble() / (1L shl 52) - 1.0

    private fun noise(seed: Long, minute: Long, period: Long): Double {
        val k = Math.floorDiv(minute, period)
        val f = (minute - k * period).toDouble() / period
        val a = lattice(seed, k)
        val b = lattice(seed, k + 1)
        return a + (b - a) * f * f * (3 - 2 * f)
    }

    private fun rawPrice(coin: Coin, minute: Long): Double {
        var x = 0.0
        waves.forEachIndexed { i, (period, amp) ->
            val h = mix(coin.seed + i)
            val p = period * (0.85 + 0.3 * ((h ushr 40) / 16_777_216.0))
            val phase = 2 * PI * ((h and 0xFFFFFF) / 16_777_216.0)
            x += amp * sin(2 * PI * minute / p + phase)
        }
        octaves.forEachIndexed { i, (period, amp) -> x += amp * noise(mix(coin.seed + 100 + i), minute, period) }
        return coin.basePrice * exp(x)
    }

    /** Prices are quoted rounded to a precision that suits their size. */
    fun roundPrice(p: Double): Double = when {
        p >= 100 -> roundTo(p, 2)
        p >= 1 -> roundTo(p, 4)
        else -> roundTo(p, 6)
    }

    fun priceAtMinute(coin: Coin, minute: Long) = roundPrice(rawPrice(coin, minute))
    fun price(coin: Coin, t: Instant) = priceAtMinute(coin, Math.floorDiv(t.epochSecond, 60))

    /**
     * [count] candles of [intervalSec] seconds, aligned to the interval, the last one being the
     * bucket that contains [now] (closing at the current price). ts = bucket start, epoch seconds.
     */
    fun candles(coin: Coin, intervalSec: Long, count: Int, now: Instant): List<Candle> {
        val nowMin = Math.floorDiv(now.epochSecond, 60)
        val intervalMin = intervalSec / 60
        val lastStart = Math.floorDiv(nowMin, intervalMin) * intervalMin
        return (0 until count).map { i ->
            val start = lastStart - (count - 1 - i) * intervalMin
            val end = minOf(start + intervalMin - 1, nowMin)
            val open = priceAtMinute(coin, start)
            val close = priceAtMinute(coin, end)
            var hi = maxOf(open, close)
            var lo = minOf(open, close)
            for (k in 1 until SAMPLES) {
                val p = priceAtMinute(coin, start + (end - start) * k / SAMPLES)
                if (p > hi) hi = p
                if (p < lo) lo = p
            }
            Candle(start * 60, open, hi, lo, close)
        }
    }
    private const val SAMPLES = 12

    fun top(r: Req, now: Instant): JsonElement {
        val limit = r.int("limit", 20, 1..250)
        val vs = r.query["vs_currency"]?.lowercase() ?: "usd"
        if (vs != "usd") bad("unsupported vs_currency: $vs (only usd)")
        val rows = coins.map { c ->
            val p = price(c, now)
            val before = price(c, now.minusSeconds(86_400))
            Triple(c, p, before)
        }.sortedByDescending { (c, p, _) -> p * c.supply }.take(limit)
        return JsonArray(rows.map { (c, p, before) ->
            buildJsonObject {
                put("symbol", c.symbol)
                put("name", c.name)
                put("price", p)
                put("change_24h_pct", r2((p / before - 1) * 100))
                put("market_cap", Math.round(p * c.supply))
            }
        })
    }

    fun quotes(r: Req, now: Instant): JsonElement {
        val raw = r.query["symbols"] ?: bad("symbols is required")
        val found = raw.split(',').filter { it.isNotBlank() }.mapNotNull { find(it) }.distinct()
        return JsonArray(found.map { c ->
            buildJsonObject { put("symbol", c.symbol); put("price", price(c, now)) }
        })
    }
}
