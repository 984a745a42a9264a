/*
 * Supplies NoopAnalyticsClient objects without dependencies: create() returns one shared factory,
 * while get() and newInstance() construct a fresh client on every call.
 */
package com.dalvanex.app.core.firebase;

import dagger.internal.Factory;

public final class NoopAnalyticsClient_Factory implements Factory<NoopAnalyticsClient> {
  @Override
  public NoopAnalyticsClient get() {
    return newInstance();
  }

  public static NoopAnalyticsClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoopAnalyticsClient newInstance() {
    return new NoopAnalyticsClient();
  }

  /**
   * The holder class defers building the shared factory until create() first reads it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final NoopAnalyticsClient_Factory INSTANCE = new NoopAnalyticsClient_Factory();
  }
}
