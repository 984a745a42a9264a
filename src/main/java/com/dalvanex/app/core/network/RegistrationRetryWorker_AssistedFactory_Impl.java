/*
 * Implements the assisted factory by forwarding each create(Context, WorkerParameters) call to
 * RegistrationRetryWorker_Factory, which adds the injected DalvanexApi. Both static methods wrap
 * one new implementation in an InstanceFactory, so the graph holds a provider that keeps returning
 * that same assisted factory object.
 */
package com.dalvanex.app.core.network;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RegistrationRetryWorker_AssistedFactory_Impl implements RegistrationRetryWorker_AssistedFactory {
  private final RegistrationRetryWorker_Factory delegateFactory;

  RegistrationRetryWorker_AssistedFactory_Impl(RegistrationRetryWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RegistrationRetryWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  public static Provider<RegistrationRetryWorker_AssistedFactory> create(
      RegistrationRetryWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RegistrationRetryWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as create(...), but typed as dagger.internal.Provider for callers that use
   * Dagger's own provider type.
   */
  public static dagger.internal.Provider<RegistrationRetryWorker_AssistedFactory> createFactoryProvider(
      RegistrationRetryWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RegistrationRetryWorker_AssistedFactory_Impl(delegateFactory));
  }
}
