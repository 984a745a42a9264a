package com.dalvanex.app.feature.strategylab;

import com.dalvanex.app.core.network.DalvanexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds StrategyLabViewModel from an DalvanexApi provider.
 */
public final class StrategyLabViewModel_Factory implements Factory<StrategyLabViewModel> {
  private final Provider<DalvanexApi> apiProvider;

  public StrategyLabViewModel_Factory(Provider<DalvanexApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StrategyLabViewModel get() {
    // Each call asks the provider for an DalvanexApi and builds a new view model; nothing is cached
    // here.
    return newInstance(apiProvider.get());
  }

  public static StrategyLabViewModel_Factory create(Provider<DalvanexApi> apiProvider) {
    return new StrategyLabViewModel_Factory(apiProvider);
  }

  public static StrategyLabViewModel newInstance(DalvanexApi api) {
    return new StrategyLabViewModel(api);
  }
}
