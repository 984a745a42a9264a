/*
 * Carries install attribution values and reports whether any of the main sources is present.
 */
package com.dalvanex.app.core.data

/** Stored install attribution values. */
data class StoredAttribution(
    val affId: String?,
    val sub1: String?,
    val sub2: String?,
    val sub3: String?,
    val gclid: String?,
    val utmCampaign: String?,
    val installReferrer: String?,
    val installTs: Long
) {
    /**
     * Only a non-blank affId, gclid, utmCampaign or installReferrer counts. The sub fields and
     * installTs are ignored.
     */
    val hasAny: Boolean
        get() = !(affId.isNullOrBlank() &&
                gclid.isNullOrBlank() &&
                utmCampaign.isNullOrBlank() &&
                installReferrer.isNullOrBlank())
}
