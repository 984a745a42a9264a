/*
 * Constructs AuthInterceptor from two providers, an application Context and a FirebaseAuthClient.
 * get() resolves both providers on every call and hands the results to newInstance, so the
 * interceptor receives whichever FirebaseAuthClient implementation the graph binds.
 */
package com.dalvanex.app.core.network;

import android.content.Context;

import com.dalvanex.app.core.firebase.FirebaseAuthClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<Context> appContextProvider;

  private final Provider<FirebaseAuthClient> firebaseAuthProvider;

  public AuthInterceptor_Factory(Provider<Context> appContextProvider,
      Provider<FirebaseAuthClient> firebaseAuthProvider) {
    this.appContextProvider = appContextProvider;
    this.firebaseAuthProvider = firebaseAuthProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Argument order matters here: newInstance takes the Context first and the auth client second,
    // matching the AuthInterceptor constructor.
    return newInstance(appContextProvider.get(), firebaseAuthProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<Context> appContextProvider,
      Provider<FirebaseAuthClient> firebaseAuthProvider) {
    return new AuthInterceptor_Factory(appContextProvider, firebaseAuthProvider);
  }

  public static AuthInterceptor newInstance(Context appContext, FirebaseAuthClient firebaseAuth) {
    return new AuthInterceptor(appContext, firebaseAuth);
  }
}
