// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Geo: country of the caller's IP from a small CIDR table, and what the app should suggest there.
package com.dalvanex.stub

import kotlinx.serialization.json.*
import java.net.Inet4Address
import java.net.InetAddress

/** Parses lines `CIDR<TAB>ISO2` and `blocked<TAB>ISO2`; `#` starts a comment. First matching range wins. */
class GeoTable(text: String) {
    private class Range(val net: Long, val mask: Long, val country: String)
    private val ranges = mutableListOf<Range>()
    private val blocked = mutableSetOf<String>()

    init {
        text.lines().forEachIndexed { n, raw ->
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) return@forEachIndexed
            val parts = line.split(Regex("\\s+"))
            require(parts.size == 2) { "geo table line ${n + 1}: expected two columns: $raw" }
            val country = parts[1].uppercase()
            if (parts[0].equals("blocked", ignoreCase = true)) { blocked += country; return@forEachIndexed }
            val bits = parts[0].substringAfter('/', "32").toIntOrNull()
            val addr = ipv4(parts[0].substringBefore('/'))
            require(bits != null && bits in 0..32 && addr != null) { "geo table line ${n + 1}: bad CIDR: $raw" }
            val mask = if (bits == 0) 0L else (0xFFFFFFFFL shl (32 - bits)) and 0xFFFFFFFFL
            ranges += Range(addr and mask, mask, country)
        }
    }

    private fun ipv4(s: String): Long? {
        val octets = s.split('.').map { it.toIntOrNull() ?: return null }
        if (octets.size != 4 || octets.any { it !in 0..255 }) return null
        return octets.fold(0L) { acc, o -> (acc shl 8) or o.toLong() }
    }

    fun country(address: InetAddress): String? {
        val v4 = when {
            address is Inet4Address -> address
            address.isLoopbackAddress -> InetAddress.getByName("127.0.0.1")
            else -> return null
        }
        val ip = v4.address.fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
        return ranges.firstOrNull { ip and it.mask == it.net }?.country
    }

    fun locate(address: InetAddress): JsonObject {
        val cc = country(address)
        val (language, currency) = LOCALES[cc] ?: ("en" to "USD")
        return buildJsonObject {
            put("country_code", cc)
            put("suggested_language", if (cc == null) "en" else language)
            put("currency", if (cc == null) "USD" else currency)
            put("local_tickers", JsonArray((LOCAL_TICKERS[cc] ?: listOf("BTC", "ETH")).map(::JsonPrimitive)))
            put("paper_trading_allowed", cc == null || cc !in blocked)
        }
    }

    private companion object {
        val LOCALES = mapOf(
            "DE" to ("de" to "EUR"), "IT" to ("it" to "EUR"), "ES" to ("es" to "EUR"), "FR" to ("fr" to "EUR"),
            "BR" to ("pt-BR" to "BRL"), "US" to ("en" to "USD"), "GB" to ("en" to "GBP"), "RU" to ("ru" to "RUB"),
        )
        val LOCAL_TICKERS = mapOf(
            "DE" to listOf("BTC", "ETH", "SOL", "DOT"), "IT" to listOf("BTC", "ETH", "XRP"),
            "ES" to listOf("BTC", "ETH", "ADA"), "FR" to listOf("BTC", "ETH", "LINK"),
            "BR" to listOf("BTC", "ETH", "SOL", "DOGE"), "US" to listOf("BTC", "ETH", "SOL", "AVAX"),
            "GB" to listOf("BTC", "ETH", "XRP"), "RU" to listOf("BTC", "ETH", "BNB"),
        )
    }
}
