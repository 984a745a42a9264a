/*
 * Exposes KeyModule.provide() as a Factory<Boolean> for the insight-detail key set, so the graph
 * can request the entry through one shared factory object.
 */
package com.dalvanex.app.feature.insights;

import dagger.internal.Factory;

public final class InsightDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InsightDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder's static field is initialized once, on the first use, so every create() call
    // returns the same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InsightDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final InsightDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InsightDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
