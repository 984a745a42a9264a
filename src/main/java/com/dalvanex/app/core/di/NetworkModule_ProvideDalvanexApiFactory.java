package com.dalvanex.app.core.di;

import com.dalvanex.app.core.network.DalvanexApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDalvanexApiFactory implements Factory<DalvanexApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDalvanexApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DalvanexApi get() {
    return provideDalvanexApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideDalvanexApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDalvanexApiFactory(retrofitProvider);
  }

  public static DalvanexApi provideDalvanexApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module's provideDalvanexApi returns null, so a null
    // DalvanexApi fails here instead of reaching the classes that inject it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDalvanexApi(retrofit));
  }
}
