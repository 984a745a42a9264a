/*
 * Builds MainViewModel from five dependencies: the application Context, AuthRepository,
 * AttributionCollector, FirebaseAuthClient and AnalyticsClient. The factory holds one provider for
 * each dependency. get() resolves all five at call time and passes them to newInstance, which
 * forwards them to the constructor. create() and the constructor take the providers in one fixed
 * order, which must match that positional order.
 */
package com.dalvanex.app.feature.main;

import android.content.Context;

import com.dalvanex.app.core.attribution.AttributionCollector;
import com.dalvanex.app.core.firebase.AnalyticsClient;
import com.dalvanex.app.core.firebase.FirebaseAuthClient;
import com.dalvanex.app.core.network.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Per the parameter name, this provider supplies the application context.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<AttributionCollector> attributionCollectorProvider;

  private final Provider<FirebaseAuthClient> firebaseAuthProvider;

  private final Provider<AnalyticsClient> analyticsProvider;

  public MainViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AttributionCollector> attributionCollectorProvider,
      Provider<FirebaseAuthClient> firebaseAuthProvider,
      Provider<AnalyticsClient> analyticsProvider) {
    this.appContextProvider = appContextProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.attributionCollectorProvider = attributionCollectorProvider;
    this.firebaseAuthProvider = firebaseAuthProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are resolved left to right in constructor order. If any provider throws, no view
    // model is built, and providers later in the list are never called.
    return newInstance(appContextProvider.get(), authRepositoryProvider.get(), attributionCollectorProvider.get(), firebaseAuthProvider.get(), analyticsProvider.get());
  }

  public static MainViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<AttributionCollector> attributionCollectorProvider,
      Provider<FirebaseAuthClient> firebaseAuthProvider,
      Provider<AnalyticsClient> analyticsProvider) {
    return new MainViewModel_Factory(appContextProvider, authRepositoryProvider, attributionCollectorProvider, firebaseAuthProvider, analyticsProvider);
  }

  /**
   * The parameters follow the constructor's order exactly. Reordering the types here or in the
   * constructor would pass values to the wrong slots, and where two types are the same the
   * compiler would not catch it.
   */
  public static MainViewModel newInstance(Context appContext, AuthRepository authRepository,
      AttributionCollector attributionCollector, FirebaseAuthClient firebaseAuth,
      AnalyticsClient analytics) {
    return new MainViewModel(appContext, authRepository, attributionCollector, firebaseAuth, analytics);
  }
}
