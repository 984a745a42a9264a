/*
 * Lets the Hilt worker factory create TradeNotificationWorker with run-time Context and
 * WorkerParameters.
 */
package com.dalvanex.app.core.notifications;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface TradeNotificationWorker_AssistedFactory extends WorkerAssistedFactory<TradeNotificationWorker> {
}
