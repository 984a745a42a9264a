/*
 * Builds RealAnalyticsClient instances for the dependency graph. get() pulls a Context from the
 * stored provider and passes it to newInstance, so every get() call constructs a new client.
 * create() only wraps a provider, and newInstance lets callers construct directly with a Context
 * already in hand.
 */
package com.dalvanex.app.core.firebase;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealAnalyticsClient_Factory implements Factory<RealAnalyticsClient> {
  private final Provider<Context> contextProvider;

  public RealAnalyticsClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RealAnalyticsClient get() {
    return newInstance(contextProvider.get());
  }

  public static RealAnalyticsClient_Factory create(Provider<Context> contextProvider) {
    return new RealAnalyticsClient_Factory(contextProvider);
  }

  public static RealAnalyticsClient newInstance(Context context) {
    return new RealAnalyticsClient(context);
  }
}
