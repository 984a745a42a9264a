/*
 * Presents the regwall KeyModule.provide() result as a Factory<Boolean>, backed by one shared
 * factory object, for the key-set entry.
 */
package com.dalvanex.app.feature.regwall;

import dagger.internal.Factory;

public final class RegWallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RegWallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded once, on first access, so all create() calls hand back the same
    // object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RegWallViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final RegWallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RegWallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
