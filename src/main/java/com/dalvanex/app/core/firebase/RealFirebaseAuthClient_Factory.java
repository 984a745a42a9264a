/*
 * Supplies RealFirebaseAuthClient objects without dependencies: create() returns one shared
 * factory, while get() and newInstance() construct a fresh client on every call.
 */
package com.dalvanex.app.core.firebase;

import dagger.internal.Factory;

public final class RealFirebaseAuthClient_Factory implements Factory<RealFirebaseAuthClient> {
  @Override
  public RealFirebaseAuthClient get() {
    return newInstance();
  }

  public static RealFirebaseAuthClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealFirebaseAuthClient newInstance() {
    return new RealFirebaseAuthClient();
  }

  /**
   * The holder class defers building the shared factory until create() first reads it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final RealFirebaseAuthClient_Factory INSTANCE = new RealFirebaseAuthClient_Factory();
  }
}
