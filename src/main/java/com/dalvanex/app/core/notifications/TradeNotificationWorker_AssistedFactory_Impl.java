/*
 * Implements the assisted factory by forwarding each create(Context, WorkerParameters) call to
 * TradeNotificationWorker_Factory, which adds the injected DalvanexApi. Both static methods wrap
 * one new implementation in an InstanceFactory, so the graph holds a provider that keeps returning
 * that same assisted factory object.
 */
package com.dalvanex.app.core.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class TradeNotificationWorker_AssistedFactory_Impl implements TradeNotificationWorker_AssistedFactory {
  private final TradeNotificationWorker_Factory delegateFactory;

  TradeNotificationWorker_AssistedFactory_Impl(TradeNotificationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TradeNotificationWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  public static Provider<TradeNotificationWorker_AssistedFactory> create(
      TradeNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new TradeNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as create(...), but typed as dagger.internal.Provider for callers that use
   * Dagger's own provider type.
   */
  public static dagger.internal.Provider<TradeNotificationWorker_AssistedFactory> createFactoryProvider(
      TradeNotificationWorker_Factory delegateFactory) {
    return InstanceFactory.create(new TradeNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
