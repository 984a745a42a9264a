package com.dalvanex.app.core.notifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dalvanex.app.MainActivity
import com.dalvanex.app.R
import kotlin.math.abs

/**
 * Helper unico para emitir notificacoes locais do app sobre paper trades
 * fechados.
 *
 * Antes de postar, canPost() e verificado; se nao puder, a postagem
 * silenciosamente vira no-op.
 */
object NotificationHelper {

    const val CHANNEL_ID_TRADES: String = "paper_trades"

    /**
     * Cria o channel de trades se ainda nao existir. Idempotente. Abaixo
     * do Android 8 (sem channels) e no-op.
     */
    fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val mgr = context.getSystemService(NotificationManager::class.java) ?: return
        if (mgr.getNotificationChannel(CHANNEL_ID_TRADES) != null) return
        val channel = NotificationChannel(
            CHANNEL_ID_TRADES,
            context.getString(R.string.notif_channel_trades_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        ).apply {
            description = context.getString(R.string.notif_channel_trades_desc)
        }
        mgr.createNotificationChannel(channel)
    }

    /**
     * Indica se o app ja pode postar notificacoes. Em Android 13+ roda
     * a verificacao de permissao runtime (POST_NOTIFICATIONS); abaixo
     * disso usa apenas o flag global por app.
     */
    fun canPost(context: Context): Boolean {
        // Before Android 13 there is no runtime permission; only the user's app-level toggle
        // counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS,
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Notifica que um paper trade foi fechado. P&L pode ser null; nesse
     * caso a notificacao e emitida com um traco no lugar do valor.
     */
    fun notifyTradeClosed(
        context: Context,
        tradeId: String,
        asset: String,
        pnl: Double?,
        reason: TradeCloseReason,
    ) {
        // On Android 8+ a post to a missing channel is not shown, so the channel is ensured before
        // every post.
        ensureChannel(context)
        if (!canPost(context)) return

        val pnlText = if (pnl != null) {
            // Zero counts as a gain; the minus is the Unicode sign U+2212, not a hyphen.
            val sign = if (pnl >= 0) "+" else "−"
            // The sign is added separately and the absolute value formatted, e.g. -12.345 gives
            // "−$12.35"; the decimal separator follows the default locale.
            String.format("${sign}$%.2f", abs(pnl))
        } else {
            "—"
        }
        val title = when (reason) {
            TradeCloseReason.STOP_LOSS ->
                context.getString(R.string.notif_trade_sl_title, asset)
            TradeCloseReason.TAKE_PROFIT ->
                context.getString(R.string.notif_trade_tp_title, asset)
            TradeCloseReason.MANUAL ->
                context.getString(R.string.notif_trade_manual_title, asset)
        }
        val body = context.getString(R.string.notif_trade_body_format, pnlText)

        val tapIntent = Intent(context, MainActivity::class.java).apply {
            // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking
            // another.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // tradeId.hashCode() is both the request code and the notification id, so closing the same
        // trade again replaces its notification and intent; different ids with equal hashes also
        // collide.
        val pi = PendingIntent.getActivity(
            context,
            tradeId.hashCode(),
            tapIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val builder = NotificationCompat.Builder(context, CHANNEL_ID_TRADES)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pi)

        try {
            NotificationManagerCompat.from(context)
                .notify(tradeId.hashCode(), builder.build())
        } catch (_: SecurityException) {
            // A permissao pode ter sido revogada depois de canPost().
        }
    }
}
