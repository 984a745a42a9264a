/*
 * A WorkManager job that resends a registration saved in UserPreferences through
 * DalvanexApi.register, attaching stored attribution when there is any. enqueue schedules the job
 * as unique work that needs a network connection. doWork reads the saved record, builds the
 * request and sends it. The record is cleared on success or when retries run out, so later runs
 * find nothing and end at once.
 */
package com.dalvanex.app.core.network

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dalvanex.app.core.data.UserPreferences
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit

/**
 * Background retry for failed backend registrations.
 *
 * Re-sends the stored pending registration (with any stored attribution) and clears it
 * once delivered or once [MAX_RETRIES] is reached.
 *
 * Backoff: exponential starting at 30 seconds.
 */
@HiltWorker
class RegistrationRetryWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val api: DalvanexApi,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        // If no record is saved, the run succeeds straight away, so an enqueue made after the
        // record was cleared sends nothing.
        val pending = UserPreferences.getPendingRegistration(ctx) ?: run {
            Log.i(TAG, "No pending registration; skipping")
            return Result.success()
        }

        val attrib = UserPreferences.getAttribution(ctx)
        // Attribution is sent only when hasAny is true, and an installTs of zero or less becomes
        // null instead of a timestamp.
        val attribDto = if (attrib.hasAny) AttributionDto(
            affId = attrib.affId,
            sub1 = attrib.sub1,
            sub2 = attrib.sub2,
            sub3 = attrib.sub3,
            gclid = attrib.gclid,
            utmCampaign = attrib.utmCampaign,
            installReferrer = attrib.installReferrer,
            installTs = attrib.installTs.takeIf { it > 0 },
        ) else null

        return runCatching {
            api.register(
                RegistrationRequest(
                    firstName = pending.firstName,
                    lastName = pending.lastName,
                    email = pending.email,
                    phone = pending.phoneE164,
                    phoneCountryCode = pending.countryIso,
                    languageCode = pending.locale,
                    attribution = attribDto,
                )
            )
        }.fold(
            onSuccess = {
                Log.i(TAG, "Registration delivered to backend (attempt ${runAttemptCount})")
                UserPreferences.clearPendingRegistration(ctx)
                Result.success()
            },
            onFailure = { err ->
                Log.w(TAG, "Retry attempt $runAttemptCount failed: ${err.message}")
                if (runAttemptCount < MAX_RETRIES) Result.retry() else {
                    // runAttemptCount is 0 on the first run, so with MAX_RETRIES at 8, runs 0 to 7
                    // ask for a retry and the ninth run (count 8) gives up here.
                    Log.e(TAG, "Max retries reached; abandoning pending registration", err)
                    // The record is cleared before failing, so a later enqueue does not resend
                    // abandoned data.
                    UserPreferences.clearPendingRegistration(ctx)
                    Result.failure()
                }
            },
        )
    }

    companion object {
        private const val TAG = "RegRetryWorker"
        // Attempts after which the pending registration is dropped.
        const val MAX_RETRIES = 8
        const val UNIQUE_NAME = "registration-retry"

        fun enqueue(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // With exponential backoff starting at 30 seconds, WorkManager waits about 30, 60 and
            // then 120 seconds between retries, doubling up to its maximum delay.
            val req = OneTimeWorkRequestBuilder<RegistrationRetryWorker>()
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            // REPLACE cancels any queued or running work under this name and starts again,
            // resetting runAttemptCount to 0 and the backoff.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNIQUE_NAME,
                ExistingWorkPolicy.REPLACE,
                req,
            )
        }
    }
}
