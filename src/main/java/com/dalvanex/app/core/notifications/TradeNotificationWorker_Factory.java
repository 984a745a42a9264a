/*
 * Builds TradeNotificationWorker by joining the two run-time arguments from WorkManager with a
 * DalvanexApi drawn from the stored provider. It implements no Factory interface because the
 * worker cannot be built from the graph alone; the assisted factory implementation calls get()
 * once per worker.
 */
package com.dalvanex.app.core.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.dalvanex.app.core.network.DalvanexApi;

import javax.inject.Provider;

public final class TradeNotificationWorker_Factory {
  private final Provider<DalvanexApi> apiProvider;

  public TradeNotificationWorker_Factory(Provider<DalvanexApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public TradeNotificationWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, apiProvider.get());
  }

  public static TradeNotificationWorker_Factory create(Provider<DalvanexApi> apiProvider) {
    return new TradeNotificationWorker_Factory(apiProvider);
  }

  public static TradeNotificationWorker newInstance(Context appContext, WorkerParameters params,
      DalvanexApi api) {
    return new TradeNotificationWorker(appContext, params, api);
  }
}
