/*
 * Builds a registration request from the form data plus optional attribution, advertising id and
 * Firebase uid, sends it through DalvanexApi, and hands back the server response wrapped in a
 * Result.
 */
package com.dalvanex.app.core.network

import com.dalvanex.app.feature.regwall.RegistrationData

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wrapper around the registration endpoint.
 */
@Singleton
class AuthRepository @Inject constructor(private val api: DalvanexApi) {

    /**
     * Any exception from building or sending the request is caught by runCatching and returned as
     * a failed Result instead of being thrown.
     */
    suspend fun register(
        data: RegistrationData,
        attribution: AttributionDto?,
        // Optional device advertising id; null when unavailable.
        deviceAaid: String? = null,
        // Optional Firebase Authentication uid; null when unavailable.
        firebaseUid: String? = null,
    ): Result<RegistrationResponse> = runCatching {
        // The phone is the dial code and local number joined with no separator; the language tag
        // comes from the device's default locale at call time.
        val request = RegistrationRequest(
            firstName = data.firstName,
            lastName = data.lastName,
            email = data.email,
            phone = data.country.dialCode + data.phone,
            phoneCountryCode = data.country.iso,
            languageCode = Locale.getDefault().toLanguageTag(),
            aaid = deviceAaid,
            firebaseUid = firebaseUid,
            attribution = attribution,
        )
        api.register(request)
    }
}
