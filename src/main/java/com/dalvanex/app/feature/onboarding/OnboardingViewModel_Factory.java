package com.dalvanex.app.feature.onboarding;

import com.dalvanex.app.core.network.DalvanexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies OnboardingViewModel, asking the DalvanexApi provider only when get() runs.
 */
public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<DalvanexApi> apiProvider;

  public OnboardingViewModel_Factory(Provider<DalvanexApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Each call resolves the API again; sharing depends on how DalvanexApi is bound.
    return newInstance(apiProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<DalvanexApi> apiProvider) {
    return new OnboardingViewModel_Factory(apiProvider);
  }

  public static OnboardingViewModel newInstance(DalvanexApi api) {
    return new OnboardingViewModel(api);
  }
}
