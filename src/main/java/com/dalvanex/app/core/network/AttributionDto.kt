package com.dalvanex.app.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Network/DTO models for attribution.
 * External JSON uses aff_id, sub1, sub2, sub3, gclid, utm_campaign, install_referrer, install_ts.
 */
@Serializable
data class AttributionDto(
    @SerialName("aff_id") val affId: String? = null,
    val sub1: String? = null,
    val sub2: String? = null,
    val sub3: String? = null,
    val gclid: String? = null,
    @SerialName("utm_campaign") val utmCampaign: String? = null,
    @SerialName("install_referrer") val installReferrer: String? = null,
    @SerialName("install_ts") val installTs: Long? = null
)
