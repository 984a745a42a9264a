/*
 * Creates RegWallViewModel from an application Context provider and a DalvanexApi provider. get()
 * resolves both at call time and passes them to newInstance, which calls the constructor. Here the
 * context comes first and the API second, the reverse of PracticeViewModel's factory.
 */
package com.dalvanex.app.feature.regwall;

import android.content.Context;

import com.dalvanex.app.core.network.DalvanexApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegWallViewModel_Factory implements Factory<RegWallViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<DalvanexApi> apiProvider;

  public RegWallViewModel_Factory(Provider<Context> appContextProvider,
      Provider<DalvanexApi> apiProvider) {
    this.appContextProvider = appContextProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RegWallViewModel get() {
    // The context is resolved before the API, and every call yields a new view model.
    return newInstance(appContextProvider.get(), apiProvider.get());
  }

  public static RegWallViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<DalvanexApi> apiProvider) {
    return new RegWallViewModel_Factory(appContextProvider, apiProvider);
  }

  /**
   * The parameter order (appContext, api) mirrors RegWallViewModel's constructor. create() and the
   * factory constructor take the providers in that same order.
   */
  public static RegWallViewModel newInstance(Context appContext, DalvanexApi api) {
    return new RegWallViewModel(appContext, api);
  }
}
