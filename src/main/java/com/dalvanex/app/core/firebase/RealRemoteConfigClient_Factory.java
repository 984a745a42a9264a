/*
 * Supplies RealRemoteConfigClient objects without dependencies: create() returns one shared
 * factory, while get() and newInstance() construct a fresh client on every call.
 */
package com.dalvanex.app.core.firebase;

import dagger.internal.Factory;

public final class RealRemoteConfigClient_Factory implements Factory<RealRemoteConfigClient> {
  @Override
  public RealRemoteConfigClient get() {
    return newInstance();
  }

  public static RealRemoteConfigClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealRemoteConfigClient newInstance() {
    return new RealRemoteConfigClient();
  }

  /**
   * The holder class defers building the shared factory until create() first reads it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final RealRemoteConfigClient_Factory INSTANCE = new RealRemoteConfigClient_Factory();
  }
}
