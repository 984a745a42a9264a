// Stand-in for the app's backend (the real one cannot be had), written for local runs and tests.
// Paper trading: an in-memory, long-only book per X-User-Id, settled at the current price on every request.
package com.dalvanex.stub

import kotlinx.serialization.json.*
import java.time.Duration
import java.time.Instant

/** Notional bought by copy_from_strategy: 10% of the starting capital. */
const val COPY_NOTIONAL = STARTING_CAPITAL * 0.10
private const val EPS = 1e-9

class Position(
    val id: String, val asset: String, var qty: Double, var avgEntry: Double,
    var openedAt: Instant, var stopLoss: Double?, var takeProfit: Double?,
)

class Order(
    var id: String, val asset: String, val side: String, val type: String, val qty: Double,
    val limitPrice: Double?, val stopPrice: Double?, val stopLoss: Double?, val takeProfit: Double?,
    val createdAt: Instant,
) {
    var status = "pending"
    var fillPrice: Double? = null
    var filledAt: Instant? = null

    fun toJson() = buildJsonObject {
        put("id", id); put("asset", asset); put("side", side); put("type", type); put("quantity", qty)
        put("limit_price", limitPrice); put("stop_price", stopPrice); put("status", status)
        put("fill_price", fillPrice); put("filled_at", filledAt?.let(::iso)); put("created_at", iso(createdAt))
    }
}

class ClosedTrade(
    val id: String, val asset: String, val qty: Double, val entry: Double, val exit: Double, val closedAt: Instant,
)

class Book {
    var cash = STARTING_CAPITAL
    val positions = LinkedHashMap<String, Position>()
    val pending = mutableListOf<Order>()
    val history = mutableListOf<ClosedTrade>()
}

class Paper(private val clock: () -> Instant, private val strategyOpen: (String, Coin) -> Boolean) {
    private val books = HashMap<String, Book>()
    private val seq = HashMap<String, Int>()

    private fun nextId(prefix: String) = "${prefix}_${seq.merge(prefix, 1, Int::plus)}"

    /** Runs [block] on the caller's book, settled at the current prices, under the lock. */
    private fun <T> withBook(r: Req, block: (Book, Instant) -> T): T {
        val user = r.header("X-User-Id")?.trim()
        if (user.isNullOrEmpty()) throw ApiError(401, "X-User-Id header required")
        val now = clock()
        synchronized(this) {
            val book = books.getOrPut(user) { Book() }
            settle(book, now)
            return block(book, now)
        }
    }

    private fun px(asset: String, now: Instant) = Market.price(Market.coin(asset), now)

    private fun settle(b: Book, now: Instant) {
        for (o in b.pending.toList()) {
            val p = px(o.asset, now)
            val crossed = when (o.type) {
                "limit" -> if (o.side == "buy") p <= o.limitPrice!! else p >= o.limitPrice!!
                else -> if (o.side == "buy") p >= o.stopPrice!! else p <= o.stopPrice!!
            }
            if (!crossed) continue
            b.pending.remove(o)
            try {
                if (o.side == "buy") buy(b, o.asset, o.qty, p, now, o.stopLoss, o.takeProfit) else sell(b, o.asset, o.qty, p, now)
                o.status = "filled"; o.fillPrice = p; o.filledAt = now
            } catch (e: ApiError) {
                o.status = "cancelled" // no longer affordable / nothing left to sell
            }
        }
        for (pos in b.positions.values.toList()) {
            val p = px(pos.asset, now)
            val sl = pos.stopLoss
            val tp = pos.takeProfit
            if ((sl != null && p <= sl) || (tp != null && p >= tp)) sell(b, pos.asset, pos.qty, p, now)
        }
    }

    private fun buy(b: Book, asset: String, qty: Double, price: Double, at: Instant, sl: Double?, tp: Double?) {
        val cost = qty * price
        if (cost > b.cash + EPS) bad("insufficient cash")
        b.cash = maxOf(0.0, b.cash - cost)
        val pos = b.positions[asset]
        if (pos == null) {
            b.positions[asset] = Position(nextId("pos"), asset, qty, price, at, sl, tp)
        } else {
            pos.avgEntry = (pos.avgEntry * pos.qty + price * qty) / (pos.qty + qty)
            pos.qty += qty
            if (at < pos.openedAt) pos.openedAt = at
            if (sl != null) pos.stopLoss = sl
            if (tp != null) pos.takeProfit = tp
        }
    }

    private fun sell(b: Book, asset: String, qty: Double, price: Double, at: Instant) {
        val pos = b.positions[asset]
        if (pos == null || qty > pos.qty * (1 + EPS)) bad("insufficient position")
        val held = pos.qty
        val q = minOf(qty, held)
        b.cash += q * price
        pos.qty -= q
        b.history += ClosedTrade(nextId("trd"), asset, q, pos.avgEntry, price, at)
        if (pos.qty <= held * EPS) b.positions.remove(asset)
    }

    private fun positive(body: JsonObject, key: String): Double? =
        body.num(key)?.also { if (it <= 0) bad("$key must be positive") }

    fun placeOrder(r: Req): JsonElement {
        val body = r.body
        val coin = Market.coin(body.str("asset")?.takeIf { it.isNotBlank() } ?: bad("asset is required"))
        val side = body.str("side")?.lowercase()
        if (side != "buy" && side != "sell") bad("side must be buy or sell")
        val type = body.str("type")?.lowercase() ?: "market"
        if (type !in listOf("market", "limit", "stop")) bad("type must be market, limit or stop")
        val qty = body.num("quantity") ?: bad("quantity is required")
        if (qty <= 0) bad("quantity must be positive")
        val limit = positive(body, "limit_price")
        val stop = positive(body, "stop_price")
        if (type == "limit" && limit == null) bad("limit order needs limit_price")
        if (type == "stop" && stop == null) bad("stop order needs stop_price")
        val entryPrice = positive(body, "entry_price")
        val daysAgo = body.num("opened_days_ago")?.also { if (it < 0) bad("opened_days_ago must not be negative") }
        val sl = positive(body, "stop_loss_price")
        val tp = positive(body, "take_profit_price")
        return withBook(r) { b, now ->
            val asset = coin.symbol
            val order = Order("", asset, side, type, qty, limit, stop,
                sl.takeIf { side == "buy" }, tp.takeIf { side == "buy" }, now)
            if (type == "market") {
                val price = entryPrice ?: Market.price(coin, now)
                val at = daysAgo?.let { now.minus(Duration.ofSeconds((it * 86_400).toLong())) } ?: now
                if (side == "buy") buy(b, asset, qty, price, at, order.stopLoss, order.takeProfit)
                else sell(b, asset, qty, price, now)
                order.status = "filled"; order.fillPrice = price; order.filledAt = if (side == "buy") at else now
            } else {
                val trigger = if (type == "limit") limit!! else stop!!
                if (side == "buy" && qty * trigger > b.cash + EPS) bad("insufficient cash")
                val held = b.positions[asset]?.qty ?: 0.0
                if (side == "sell" && qty > held * (1 + EPS)) bad("insufficient position")
                b.pending += order
            }
            order.id = nextId("ord") // only once the order is accepted
            order.toJson()
        }
    }

    fun listOrders(r: Req): JsonElement = withBook(r) { b, _ ->
        buildJsonObject { put("orders", JsonArray(b.pending.map { it.toJson() })) }
    }

    fun cancelOrder(r: Req, id: String): JsonElement = withBook(r) { b, _ ->
        val order = b.pending.find { it.id == id } ?: notFound("no pending order $id")
        b.pending.remove(order)
        order.status = "cancelled"
        buildJsonObject { put("id", id); put("status", "cancelled") }
    }

    private fun positionsJson(b: Book, now: Instant): JsonObject {
        val rows = b.positions.values.map { it to px(it.asset, now) }
        val posValue = rows.sumOf { (p, price) -> p.qty * price }
        val total = b.cash + posValue
        return buildJsonObject {
            put("summary", buildJsonObject {
                put("cash", r2(b.cash)); put("positions_value", r2(posValue)); put("total_value", r2(total))
                put("total_pnl", r2(total - STARTING_CAPITAL))
                put("total_pnl_pct", r2((total / STARTING_CAPITAL - 1) * 100))
                put("starting_capital", STARTING_CAPITAL)
            })
            put("positions", JsonArray(rows.map { (p, price) ->
                buildJsonObject {
                    put("id", p.id); put("asset", p.asset); put("quantity", p.qty)
                    put("avg_entry_price", roundTo(p.avgEntry, 8)); put("current_price", price)
                    put("market_value", r2(p.qty * price)); put("pnl", r2((price - p.avgEntry) * p.qty))
                    put("pnl_pct", r2((price / p.avgEntry - 1) * 100)); put("opened_at", iso(p.openedAt))
                    put("stop_loss_price", p.stopLoss); put("take_profit_price", p.takeProfit)
                }
            }))
        }
    }

    fun positions(r: Req): JsonElement = withBook(r) { b, now -> positionsJson(b, now) }

    fun brackets(r: Req, rawAsset: String): JsonElement {
        val coin = Market.coin(rawAsset)
        val sl = positive(r.body, "stop_loss_price")
        val tp = positive(r.body, "take_profit_price")
        return withBook(r) { b, _ ->
            val pos = b.positions[coin.symbol] ?: notFound("no open position in ${coin.symbol}")
            if (sl != null) pos.stopLoss = sl
            if (tp != null) pos.takeProfit = tp
            buildJsonObject { put("placed", listOfNotNull(sl, tp).size) }
        }
    }

    fun reset(r: Req): JsonElement = withBook(r) { _, now ->
        val fresh = Book()
        books[r.header("X-User-Id")!!.trim()] = fresh
        positionsJson(fresh, now)
    }

    fun history(r: Req): JsonElement {
        val limit = r.int("limit", 50, 1..1000)
        return withBook(r) { b, _ ->
            buildJsonObject {
                put("trades", JsonArray(b.history.asReversed().take(limit).map { t ->
                    buildJsonObject {
                        put("id", t.id); put("asset", t.asset); put("quantity", t.qty)
                        put("entry_price", roundTo(t.entry, 8)); put("exit_price", t.exit)
                        put("pnl", r2((t.exit - t.entry) * t.qty)); put("closed_at", iso(t.closedAt))
                    }
                }))
            }
        }
    }

    fun copyFromStrategy(r: Req): JsonElement {
        val strategy = r.query["strategy"]?.trim()?.lowercase() ?: bad("strategy is required")
        if (strategy !in STRATEGIES) notFound("unknown strategy: $strategy")
        val coin = Market.coin(r.query["symbol"] ?: "BTC")
        val open = strategyOpen(strategy, coin) // a backtest: run it outside the lock
        return withBook(r) { b, now ->
            val reason = when {
                !open -> "no_open_position"
                b.cash < COPY_NOTIONAL -> "insufficient_cash"
                else -> {
                    val price = Market.price(coin, now)
                    buy(b, coin.symbol, COPY_NOTIONAL / price, price, now, null, null)
                    null
                }
            }
            buildJsonObject { put("copied", reason == null); put("reason", reason) }
        }
    }
}
