/*
 * Supplies NoopFirebaseAuthClient objects without dependencies: create() returns one shared
 * factory, while get() and newInstance() construct a fresh client on every call.
 */
package com.dalvanex.app.core.firebase;

import dagger.internal.Factory;

public final class NoopFirebaseAuthClient_Factory implements Factory<NoopFirebaseAuthClient> {
  @Override
  public NoopFirebaseAuthClient get() {
    return newInstance();
  }

  public static NoopFirebaseAuthClient_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoopFirebaseAuthClient newInstance() {
    return new NoopFirebaseAuthClient();
  }

  /**
   * The holder class defers building the shared factory until create() first reads it, and class
   * initialization runs once.
   */
  private static final class InstanceHolder {
    private static final NoopFirebaseAuthClient_Factory INSTANCE = new NoopFirebaseAuthClient_Factory();
  }
}
