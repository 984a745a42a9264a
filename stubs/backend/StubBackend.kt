// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Server, routing, request helpers, registration and main().
package com.dalvanex.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.*
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

const val DEFAULT_PORT = 8765

/** An error answer: [status] with body `{"detail": message}`. */
class ApiError(val status: Int, detail: String) : RuntimeException(detail)

fun bad(detail: String): Nothing = throw ApiError(400, detail)
fun notFound(detail: String): Nothing = throw ApiError(404, detail)

private val ISO_MS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
fun iso(t: Instant): String = ISO_MS.format(t)

fun roundTo(x: Double, decimals: Int): Double {
    val f = Math.pow(10.0, decimals.toDouble())
    return Math.round(x * f) / f
}
fun r2(x: Double) = roundTo(x, 2)

/** Number field of a JSON body: absent or null -> null, not a number -> 400. */
fun JsonObject.num(key: String): Double? {
    val e = this[key]
    if (e == null || e is JsonNull) return null
    return (e as? JsonPrimitive)?.content?.toDoubleOrNull()?.takeIf { it.isFinite() } ?: bad("$key must be a number")
}
fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** One request: method, decoded path segments, decoded query, headers, lazily parsed JSON body. */
class Req(private val ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val path: List<String> = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
        .map { decode(it.replace("+", "%2B")) }
    val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
        .associate { kv ->
            val i = kv.indexOf('=')
            if (i < 0) decode(kv) to "" else decode(kv.substring(0, i)) to decode(kv.substring(i + 1))
        }
    val remote = ex.remoteAddress.address

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)

    val body: JsonObject by lazy {
        val text = ex.requestBody.readBytes().decodeToString()
        val parsed = try { Json.parseToJsonElement(text.ifBlank { "{}" }) } catch (e: Exception) { bad("invalid JSON body") }
        parsed as? JsonObject ?: bad("JSON body must be an object")
    }

    fun int(name: String, default: Int, range: IntRange): Int {
        val s = query[name] ?: return default
        val v = s.trim().toIntOrNull() ?: bad("$name must be an integer")
        if (v !in range) bad("$name must be between ${range.first} and ${range.last}")
        return v
    }

    private fun decode(s: String): String =
        try { URLDecoder.decode(s, Charsets.UTF_8) } catch (e: IllegalArgumentException) { bad("malformed URL encoding") }
}

class StubBackend(
    port: Int = DEFAULT_PORT,
    geoTable: String = File("stubs/backend/geo-ip.tsv").readText(),
    private val clock: () -> Instant = Instant::now,
) {
    private val requestedPort = port
    private val geo = GeoTable(geoTable)
    private val paper = Paper(clock) { strategy, coin -> openPosition(strategy, coin) }
    private val registered = mutableListOf<JsonObject>()
    private var userSeq = 0
    private var insightSeq = 0
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The actual bound port once started (the requested one before). */
    val port: Int get() = server?.address?.port ?: requestedPort

    /** When true every endpoint answers 503. */
    @Volatile var failing: Boolean = false

    /** Bodies received by auth/register, in order. */
    val registrations: List<JsonObject> get() = synchronized(registered) { registered.toList() }

    fun strategyHasOpenPosition(strategy: String, symbol: String = "BTC"): Boolean {
        val coin = Market.find(symbol) ?: throw IllegalArgumentException("unknown symbol: $symbol")
        require(strategy in STRATEGIES) { "unknown strategy: $strategy" }
        return openPosition(strategy, coin)
    }

    private fun openPosition(strategy: String, coin: Coin) =
        backtest(strategy, coin, OPEN_POSITION_DAYS, clock()).openEntry != null

    fun start(): StubBackend {
        check(server == null) { "already started" }
        val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        s.createContext("/") { ex -> handle(ex) }
        s.executor = pool
        s.start()
        server = s; executor = pool
        return this
    }

    fun stop() {
        server?.stop(0).also { server = null }
        executor?.shutdownNow().also { executor = null }
    }

    private fun handle(ex: HttpExchange) {
        val (status, body) = try {
            if (failing) throw ApiError(503, "service unavailable")
            200 to route(Req(ex))
        } catch (e: Exception) {
            val status = (e as? ApiError)?.status ?: 500
            status to buildJsonObject { put("detail", if (status == 500) "internal error: $e" else e.message) }
        }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }


    private class Route(val method: String, val pattern: List<String>, val handler: (Req) -> JsonElement)

    private val routes: List<Route> = listOf(
        Route("GET", listOf("market", "top")) { Market.top(it, clock()) },
        Route("GET", listOf("market", "quotes")) { Market.quotes(it, clock()) },
        Route("GET", listOf("strategy", "equity")) { strategyEquity(it) },
        Route("POST", listOf("paper", "orders")) { paper.placeOrder(it) },
        Route("GET", listOf("paper", "orders")) { paper.listOrders(it) },
        Route("DELETE", listOf("paper", "orders", "*")) { paper.cancelOrder(it, it.path[2]) },
        Route("POST", listOf("paper", "orders", "copy_from_strategy")) { paper.copyFromStrategy(it) },
        Route("GET", listOf("paper", "positions")) { paper.positions(it) },
        Route("POST", listOf("paper", "positions", "*", "brackets")) { paper.brackets(it, it.path[2]) },
        Route("POST", listOf("paper", "reset")) { paper.reset(it) },
        Route("GET", listOf("paper", "history")) { paper.history(it) },
        Route("GET", listOf("insights", "custom")) { insight(it) },
        Route("GET", listOf("geo", "locate")) { geo.locate(it.remote) },
        Route("POST", listOf("auth", "register")) { register(it) },
    )

    private fun route(r: Req): JsonElement {
        fun matches(p: List<String>) = p.size == r.path.size && p.indices.all { p[it] == "*" || p[it] == r.path[it] }
        // Exact segments win over wildcards (copy_from_strategy vs an order id).
        val candidates = routes.filter { matches(it.pattern) }.sortedBy { rt -> rt.pattern.count { it == "*" } }
        val route = candidates.firstOrNull { it.method == r.method }
            ?: if (candidates.isEmpty()) notFound("Not Found") else throw ApiError(405, "Method Not Allowed")
        return route.handler(r)
    }

    private fun strategyEquity(r: Req): JsonElement {
        val strategy = r.query["strategy"]?.trim()?.lowercase() ?: bad("strategy is required")
        if (strategy !in STRATEGIES) notFound("unknown strategy: $strategy")
        val coin = Market.coin(r.query["symbol"] ?: "BTC")
        val days = r.int("days", 30, 1..365)
        return backtest(strategy, coin, days, clock()).toJson()
    }

    private fun insight(r: Req): JsonElement {
        val coin = Market.coin(r.query["asset"] ?: bad("asset is required"))
        val tf = r.query["timeframe"] ?: "4h"
        val lang = r.query["lang"]?.takeIf { it.isNotBlank() } ?: "en"
        val id = synchronized(this) { "ins_${++insightSeq}" }
        return Insights.build(id, coin, tf, lang, clock())
    }

    private fun register(r: Req): JsonElement {
        val body = r.body
        val missing = listOf("first_name", "last_name", "email", "phone").filter { body.str(it).isNullOrBlank() }
        if (missing.isNotEmpty()) throw ApiError(422, "missing or blank: ${missing.joinToString()}")
        val userId = synchronized(registered) { registered += body; "usr_${++userSeq}" }
        val attribution = body["attribution"]
        return buildJsonObject {
            put("user_id", userId)
            put("firebase_uid", JsonNull)
            put("firebase_custom_token", JsonNull)
            put("crm_submitted", false)
            put("attribution_tagged", attribution != null && attribution !is JsonNull)
            put("auto_login_url", JsonNull)
            put("irev_lead_uuid", JsonNull)
        }
    }
}

fun main(args: Array<String>) {
    var port = DEFAULT_PORT
    var geoFile = "stubs/backend/geo-ip.tsv"
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--port" -> port = args.getOrNull(++i)?.toIntOrNull() ?: error("--port needs a number")
            "--geo" -> geoFile = args.getOrNull(++i) ?: error("--geo needs a file")
            else -> error("unknown argument: ${args[i]} (use --port N, --geo FILE)")
        }
        i++
    }
    val backend = StubBackend(port, File(geoFile).readText()).start()
    println("Stub backend listening on http://127.0.0.1:${backend.port}/")
    Thread.currentThread().join()
}
