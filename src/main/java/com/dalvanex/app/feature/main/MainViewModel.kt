/*
 * Runs two background jobs in viewModelScope: a one-time capture of install attribution into
 * UserPreferences, and user registration. Registration stores the profile locally, reads back any
 * saved attribution and sends both to the backend through AuthRepository. On success, the returned
 * user id, broker auto-login data and optional Firebase custom token are passed to preferences,
 * Firebase auth and analytics. On failure, a pending registration is saved and
 * RegistrationRetryWorker is enqueued. Attribution reaches the backend only if the attribution
 * coroutine has saved it before signIn reads it, because the two launches are not ordered against
 * each other.
 */
package com.dalvanex.app.feature.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvanex.app.core.attribution.AttributionCollector
import com.dalvanex.app.core.data.PendingRegistration
import com.dalvanex.app.core.data.StoredAttribution
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.firebase.AnalyticsClient
import com.dalvanex.app.core.firebase.FirebaseAuthClient
import com.dalvanex.app.core.network.AttributionDto
import com.dalvanex.app.core.network.AuthRepository
import com.dalvanex.app.core.network.RegistrationRetryWorker
import com.dalvanex.app.feature.regwall.RegistrationData
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Owns the side-effects that need access to DataStore + Firebase + the backend:
 *
 *  1. [ensureAttributionFetched] — reads the Install Referrer data once and
 *     persists affiliate tracking data.
 *  2. [signIn] — stores the user locally AND registers them with the backend.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val authRepository: AuthRepository,
    private val attributionCollector: AttributionCollector,
    private val firebaseAuth: FirebaseAuthClient,
    private val analytics: AnalyticsClient,
) : ViewModel() {

    /**
     * Capture Play Install Referrer once per install.
     */
    fun ensureAttributionFetched() {
        // The coroutine is cancelled with the ViewModel, so a fetch still in flight when the
        // screen is cleared saves nothing.
        viewModelScope.launch {
            // Once the fetched flag is set, later calls skip the collector entirely.
            if (UserPreferences.isAttributionFetched(appContext)) return@launch
            // A null result means the collector produced no attribution data.
            val data = attributionCollector.fetchOnce()
            if (data != null) {
                UserPreferences.saveAttribution(
                    appContext,
                    affId = data.affId,
                    sub1 = data.sub1,
                    sub2 = data.sub2,
                    sub3 = data.sub3,
                    gclid = data.gclid,
                    utmCampaign = data.utmCampaign,
                    installReferrer = data.referrer,
                    installTs = data.installTimeSeconds,
                )
            } else {
                // A null result still marks the attempt as done, so a missing referrer does not
                // cause a fetch on every launch.
                UserPreferences.markAttributionFetched(appContext)
            }
        }
    }

    /**
     * Persist the user locally AND register them with the backend. On failure the
     * registration is saved and a retry is queued.
     */
    fun signIn(data: RegistrationData) {
        viewModelScope.launch {
            // The local sign-in is written before the backend call, so the user is stored on the
            // device even if registration fails.
            UserPreferences.signIn(
                appContext,
                firstName = data.firstName,
                lastName = data.lastName,
                email = data.email,
                phone = data.phone,
                countryIso = data.country.iso,
            )
            // 1. Snapshot whatever Install Referrer we captured.
            val attr = UserPreferences.getAttribution(appContext)
            // When nothing was captured, this is null and the backend request carries no
            // attribution object.
            val attrDto = attr.toDtoOrNull()

            // 2. Register with the backend.
            val result = authRepository.register(data, attrDto)
            // On failure, the phone is stored as dial code plus number, so "+44" and "7700900123"
            // become "+447700900123", and the locale is taken at failure time.
            result.fold(
                onSuccess = { response ->
                    Log.i(TAG, "Backend register succeeded; user_id=${response.userId}")
                    UserPreferences.setUserId(appContext, response.userId)
                    UserPreferences.setBrokerAutoLogin(
                        appContext,
                        url = response.autoLoginUrl,
                        irevLeadUuid = response.irevLeadUuid,
                    )

                    // 3. Sign in to Firebase with the custom token, if one was returned.
                    val customToken = response.firebaseCustomToken
                    if (customToken != null) {
                        // A false result skips analytics identification, and registration is still
                        // treated as succeeded.
                        val ok = firebaseAuth.signInWithCustomToken(customToken)
                        if (ok) {
                            // Analytics is keyed to the Firebase uid rather than the backend user
                            // id, and this is skipped if no current user is returned.
                            firebaseAuth.currentUid()?.let { analytics.setUserId(it) }
                        }
                    }

                    // 4. Track on-device reg wall completion.
                    analytics.logEvent(
                        "profile_form_submit",
                        mapOf(
                            "country" to data.country.iso,
                            "attribution_tagged" to response.attributionTagged,
                            "irev_pushed" to (response.irevLeadUuid != null),
                        )
                    )
                },
                onFailure = { err ->
                    // Registration failed — save locally + enqueue a WorkManager job
                    // that retries the registration.
                    Log.w(TAG, "Backend register failed; queueing retry via WorkManager", err)
                    UserPreferences.savePendingRegistration(
                        appContext,
                        PendingRegistration(
                            firstName = data.firstName,
                            lastName = data.lastName,
                            email = data.email,
                            phoneE164 = data.country.dialCode + data.phone,
                            countryIso = data.country.iso,
                            locale = Locale.getDefault().toLanguageTag(),
                        )
                    )
                    RegistrationRetryWorker.enqueue(appContext)
                },
            )
        }
    }

    /**
     * Returns null when the stored attribution has no field set, so an empty record is never sent.
     */
    private fun StoredAttribution.toDtoOrNull(): AttributionDto? {
        if (!hasAny) return null
        // Non-positive timestamps are dropped, so an installTs of 0 is sent as null while 1234 is
        // kept.
        return AttributionDto(
            affId = affId,
            sub1 = sub1,
            sub2 = sub2,
            sub3 = sub3,
            gclid = gclid,
            utmCampaign = utmCampaign,
            installReferrer = installReferrer,
            installTs = installTs.takeIf { it > 0 },
        )
    }

    private companion object {
        /**
         * Log tag shared by the success and failure log lines in signIn.
         */
        const val TAG = "MainViewModel"
    }
}
