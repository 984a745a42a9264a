/*
 * Creates PracticeViewModel from a DalvanexApi provider and an application Context provider. get()
 * resolves both when called and hands them to newInstance, which calls the constructor. Note that
 * here the API comes first and the context second, the reverse of RegWallViewModel's factory.
 */
package com.dalvanex.app.feature.practice;

import android.content.Context;

import com.dalvanex.app.core.network.DalvanexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PracticeViewModel_Factory implements Factory<PracticeViewModel> {
  private final Provider<DalvanexApi> apiProvider;

  private final Provider<Context> appContextProvider;

  public PracticeViewModel_Factory(Provider<DalvanexApi> apiProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public PracticeViewModel get() {
    // The API provider is called before the context provider, and a fresh view model is returned
    // on every call.
    return newInstance(apiProvider.get(), appContextProvider.get());
  }

  public static PracticeViewModel_Factory create(Provider<DalvanexApi> apiProvider,
      Provider<Context> appContextProvider) {
    return new PracticeViewModel_Factory(apiProvider, appContextProvider);
  }

  /**
   * The argument order (api, appContext) must match PracticeViewModel's constructor.
   */
  public static PracticeViewModel newInstance(DalvanexApi api, Context appContext) {
    return new PracticeViewModel(api, appContext);
  }
}
