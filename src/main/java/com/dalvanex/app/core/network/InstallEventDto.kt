/*
 * Defines one install-attribution record as a kotlinx.serialization class, mapping Kotlin property
 * names to the snake_case JSON keys given in @SerialName.
 */
package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstallEventDto(
    @SerialName("device_aaid") val deviceAaid: String,
    @SerialName("firebase_uid") val firebaseUid: String? = null,
    @SerialName("install_referrer") val installReferrer: String? = null,
    @SerialName("aff_id") val affId: String? = null,
    val sub1: String? = null,
    val sub2: String? = null,
    val sub3: String? = null,
    val gclid: String? = null,
    @SerialName("utm_campaign") val utmCampaign: String? = null,
    @SerialName("fb_campaign_id") val fbCampaignId: String? = null,
    @SerialName("fb_ad_account_id") val fbAdAccountId: String? = null,
    val country: String? = null,
    val locale: String? = null,
)
