/*
 * Builds AttributionCollector instances for the dependency graph. get() pulls a Context from the
 * stored provider and passes it to newInstance, so every get() call constructs a new collector.
 * create() only wraps a provider, and newInstance lets callers construct directly with a Context
 * already in hand.
 */
package com.dalvanex.app.core.attribution;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttributionCollector_Factory implements Factory<AttributionCollector> {
  private final Provider<Context> contextProvider;

  public AttributionCollector_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AttributionCollector get() {
    return newInstance(contextProvider.get());
  }

  public static AttributionCollector_Factory create(Provider<Context> contextProvider) {
    return new AttributionCollector_Factory(contextProvider);
  }

  public static AttributionCollector newInstance(Context context) {
    return new AttributionCollector(context);
  }
}
