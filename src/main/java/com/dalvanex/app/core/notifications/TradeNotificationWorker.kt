/*
 * Polls the backend's paper trade history on a periodic WorkManager schedule and posts one
 * notification per trade closed since the last run. doWork reads the user id and a stored closedAt
 * cursor from UserPreferences. It then fetches up to 50 trades through the injected api, notifies
 * those past the cursor oldest first, and advances the cursor. schedule enqueues the worker as
 * unique periodic work that needs a network connection. Every return in doWork is success, so
 * WorkManager never retries a run.
 */
package com.dalvanex.app.core.notifications

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.network.DalvanexApi
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * Periodic worker uruchamiany co 15 minut.
 *
 * Strategia:
 *   1. Pobierz `paperTradeHistory(limit=50)` z backendu.
 *   2. Filtruj transakcje zakończone PO ostatnio widzianym closedAt.
 *   3. Dla każdej: ustal powód zamknięcia na podstawie pnl + notifyTradeClosed.
 *   4. Zapisz najnowszy closedAt jako ostatnio widziany.
 */
@HiltWorker
class TradeNotificationWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val api: DalvanexApi,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val userId = UserPreferences.getUserId(ctx)
        if (userId.isNullOrBlank()) {
            // Niezalogowany – nie mamy na co powiadomić.
            return Result.success()
        }

        // A failed request ends the run with the cursor unchanged, so the next run can still
        // report these trades if they remain among the 50 returned.
        val response = runCatching { api.paperTradeHistory(limit = 50) }
            .getOrElse {
                Log.w(TAG, "history poll failed", it)
                return Result.success() // bez retry, kolejna próba przy następnym uruchomieniu
            }

        val lastSeen = UserPreferences.getLastSeenTradeClosedAt(ctx)
        // closedAt values are compared as strings, in lexicographic order. Sorting puts the oldest
        // trade first, so the last element carries the newest cursor.
        val fresh = response.trades
            .filter { (it.closedAt ?: "") > lastSeen }
            .sortedBy { it.closedAt ?: "" }  // chronologicznie

        if (fresh.isEmpty()) {
            Log.d(TAG, "no new closed trades")
            return Result.success()
        }

        // The reason comes only from pnl. Above 0.5 is TAKE_PROFIT and below -0.5 is STOP_LOSS.
        // Anything between, such as 0.3 or a missing pnl read as 0.0, is MANUAL.
        fresh.forEach { trade ->
            val reason = when {
                (trade.pnl ?: 0.0) > 0.5  -> TradeCloseReason.TAKE_PROFIT
                (trade.pnl ?: 0.0) < -0.5 -> TradeCloseReason.STOP_LOSS
                else                       -> TradeCloseReason.MANUAL
            }
            NotificationHelper.notifyTradeClosed(
                context = ctx,
                tradeId = trade.id,
                asset   = trade.asset,
                pnl     = trade.pnl,
                reason  = reason,
            )
        }

        // Update cursor – kolejne wywołanie ma widzieć nowe dane
        val newest = fresh.last().closedAt ?: lastSeen
        // This is saved only after every notification is posted.
        UserPreferences.setLastSeenTradeClosedAt(ctx, newest)
        Log.i(TAG, "notified ${fresh.size} closed trades")
        return Result.success()
    }

    companion object {
        private const val TAG = "TradeNotifWorker"
        const val UNIQUE_NAME = "trade-notifications"
        const val INTERVAL_MINUTES = 15L

        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = PeriodicWorkRequestBuilder<TradeNotificationWorker>(
                INTERVAL_MINUTES, TimeUnit.MINUTES
            )
                .setConstraints(constraints)
                .build()
            // With KEEP, calling schedule again leaves the already enqueued work and its timing
            // untouched.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UNIQUE_NAME,
                ExistingPeriodicWorkPolicy.KEEP, // nie ruszaj, jeśli już zaplanowane
                request
            )
        }
    }
}
