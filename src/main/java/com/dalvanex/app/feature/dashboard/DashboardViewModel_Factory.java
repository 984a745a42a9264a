/*
 * Produces DashboardViewModel objects for the dependency graph. The MarketRepository provider is
 * held and only asked for a value when get() runs, then newInstance passes that value to the
 * constructor; create() wires the factory from a provider without resolving it.
 */
package com.dalvanex.app.feature.dashboard;

import com.dalvanex.app.core.network.MarketRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<MarketRepository> marketProvider;

  public DashboardViewModel_Factory(Provider<MarketRepository> marketProvider) {
    this.marketProvider = marketProvider;
  }

  @Override
  public DashboardViewModel get() {
    // A new view model is built on every call, and the repository is fetched from the provider
    // again each time, so whether instances share one repository depends on how MarketRepository
    // is bound.
    return newInstance(marketProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<MarketRepository> marketProvider) {
    return new DashboardViewModel_Factory(marketProvider);
  }

  public static DashboardViewModel newInstance(MarketRepository market) {
    return new DashboardViewModel(market);
  }
}
