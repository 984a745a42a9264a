/*
 * Produces InsightDetailViewModel objects from an InsightsRepository provider. get() resolves the
 * provider at call time and passes the result to newInstance. Static create() and newInstance let
 * the graph build the factory or the view model without going through an instance.
 */
package com.dalvanex.app.feature.insights;

import com.dalvanex.app.core.network.InsightsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InsightDetailViewModel_Factory implements Factory<InsightDetailViewModel> {
  private final Provider<InsightsRepository> insightsProvider;

  public InsightDetailViewModel_Factory(Provider<InsightsRepository> insightsProvider) {
    this.insightsProvider = insightsProvider;
  }

  @Override
  public InsightDetailViewModel get() {
    // Every call returns a fresh view model and calls the provider again, so sharing the
    // repository depends on its binding.
    return newInstance(insightsProvider.get());
  }

  public static InsightDetailViewModel_Factory create(
      Provider<InsightsRepository> insightsProvider) {
    return new InsightDetailViewModel_Factory(insightsProvider);
  }

  public static InsightDetailViewModel newInstance(InsightsRepository insights) {
    return new InsightDetailViewModel(insights);
  }
}
