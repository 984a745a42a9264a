/*
 * The Application hands the worker factory from its single AppGraph to WorkManager and schedules
 * the trade notification worker when it starts.
 */
package com.dalvanex.app

import android.app.Application
import androidx.work.Configuration
import com.dalvanex.app.core.notifications.TradeNotificationWorker

class DalvanexApp : Application(), Configuration.Provider {

    val graph by lazy { AppGraph(this) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(graph.workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        TradeNotificationWorker.schedule(this)
    }
}
