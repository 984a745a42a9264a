/*
 * Registers this worker's assisted factory in a String-keyed map of WorkerAssistedFactory
 * bindings.
 */
package com.dalvanex.app.core.notifications;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface TradeNotificationWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, since workers are looked up by
   * that name.
   */
  @Binds
  @IntoMap
  @StringKey("com.dalvanex.app.core.notifications.TradeNotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      TradeNotificationWorker_AssistedFactory factory);
}
