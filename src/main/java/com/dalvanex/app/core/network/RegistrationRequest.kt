package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body of auth/register; phone is in E.164 form (dial code followed by the local number). */
@Serializable
data class RegistrationRequest(
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    val email: String,
    val phone: String,
    @SerialName("phone_country_code") val phoneCountryCode: String,
    @SerialName("language_code") val languageCode: String,
    val aaid: String? = null,
    @SerialName("firebase_uid") val firebaseUid: String? = null,
    val attribution: AttributionDto? = null,
)
