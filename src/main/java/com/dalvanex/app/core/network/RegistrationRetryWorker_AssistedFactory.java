/*
 * Lets the Hilt worker factory create RegistrationRetryWorker with run-time Context and
 * WorkerParameters.
 */
package com.dalvanex.app.core.network;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface RegistrationRetryWorker_AssistedFactory extends WorkerAssistedFactory<RegistrationRetryWorker> {
}
