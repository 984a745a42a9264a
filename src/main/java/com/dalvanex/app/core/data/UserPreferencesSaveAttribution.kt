/*
 * Records install attribution in the preferences. The fetched flag and install timestamp are set
 * on every call, while each string field is written only when it is non-null.
 */
package com.dalvanex.app.core.data

import androidx.datastore.preferences.core.MutablePreferences

/** Persist the install attribution; null fields are left untouched. */
internal fun MutablePreferences.saveAttribution(
    affId: String?,
    sub1: String?,
    sub2: String?,
    sub3: String?,
    gclid: String?,
    utmCampaign: String?,
    installReferrer: String?,
    installTs: Long
) {
    set(UserPreferences.ATTR_FETCHED, true)
    // A null skips the key instead of removing it, so a value stored by an earlier save survives,
    // but an empty string still overwrites it.
    if (affId != null) set(UserPreferences.ATTR_AFF_ID, affId)
    if (sub1 != null) set(UserPreferences.ATTR_SUB1, sub1)
    if (sub2 != null) set(UserPreferences.ATTR_SUB2, sub2)
    if (sub3 != null) set(UserPreferences.ATTR_SUB3, sub3)
    if (gclid != null) set(UserPreferences.ATTR_GCLID, gclid)
    if (utmCampaign != null) set(UserPreferences.ATTR_UTM_CAMPAIGN, utmCampaign)
    if (installReferrer != null) set(UserPreferences.ATTR_INSTALL_REFERRER, installReferrer)
    set(UserPreferences.ATTR_INSTALL_TS, installTs)
}
