/*
 * Holds the reply to a registration request, decoded by kotlinx.serialization from snake_case JSON
 * keys into camelCase properties.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional fields become null, but userId, crmSubmitted and attributionTagged have no
 * default, so decoding fails if any of them is missing.
 */
@Serializable
data class RegistrationResponse(
    @SerialName("user_id")              val userId: String,
    @SerialName("firebase_uid")         val firebaseUid: String? = null,
    @SerialName("firebase_custom_token") val firebaseCustomToken: String? = null,
    @SerialName("crm_submitted")        val crmSubmitted: Boolean,
    @SerialName("attribution_tagged")   val attributionTagged: Boolean,
    @SerialName("auto_login_url")       val autoLoginUrl: String? = null,
    @SerialName("irev_lead_uuid")       val irevLeadUuid: String? = null
)
