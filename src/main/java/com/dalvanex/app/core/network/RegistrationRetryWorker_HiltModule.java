/*
 * Registers this worker's assisted factory in a String-keyed map of WorkerAssistedFactory
 * bindings.
 */
package com.dalvanex.app.core.network;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RegistrationRetryWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, since workers are looked up by
   * that name.
   */
  @Binds
  @IntoMap
  @StringKey("com.dalvanex.app.core.network.RegistrationRetryWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      RegistrationRetryWorker_AssistedFactory factory);
}
