/*
 * Dagger factory for the key-set entry: get() and provide() both delegate to KeyModule.provide(),
 * so every call yields true.
 */
package com.dalvanex.app.feature.strategylab;

import dagger.internal.Factory;

public final class StrategyLabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StrategyLabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StrategyLabViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the one shared factory the first time create() reads INSTANCE; later
   * calls return that same instance.
   */
  private static final class InstanceHolder {
    private static final StrategyLabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StrategyLabViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
