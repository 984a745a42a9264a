/*
 * Builds RegistrationRetryWorker by joining the two run-time arguments from WorkManager with a
 * DalvanexApi drawn from the stored provider. It implements no Factory interface because the
 * worker cannot be built from the graph alone; the assisted factory implementation calls get().
 */
package com.dalvanex.app.core.network;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class RegistrationRetryWorker_Factory {
  private final Provider<DalvanexApi> apiProvider;

  public RegistrationRetryWorker_Factory(Provider<DalvanexApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public RegistrationRetryWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, apiProvider.get());
  }

  public static RegistrationRetryWorker_Factory create(Provider<DalvanexApi> apiProvider) {
    return new RegistrationRetryWorker_Factory(apiProvider);
  }

  public static RegistrationRetryWorker newInstance(Context appContext, WorkerParameters params,
      DalvanexApi api) {
    return new RegistrationRetryWorker(appContext, params, api);
  }
}
