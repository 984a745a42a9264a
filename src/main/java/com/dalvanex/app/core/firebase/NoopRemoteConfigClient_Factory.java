/*
 * Supplies NoopRemoteConfigClient objects without dependencies: create() returns one shared
 * factory, while get() and newInstance() construct a fresh client on every call.
 */
package com.dalvanex.app.core.firebase;

import dagger.internal.Factory;

public final class NoopRemoteConfigClient_Factory implements Factory<NoopRemoteConfigClient> {
  @Override
  public NoopRemoteConfigClient get() {
    return newInstance();
  }

  public static NoopRemoteConfigClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoopRemoteConfigClient newInstance() {
    return new NoopRemoteConfigClient();
  }

  /**
   * The holder class defers building the shared factory until create() first reads it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final NoopRemoteConfigClient_Factory INSTANCE = new NoopRemoteConfigClient_Factory();
  }
}
