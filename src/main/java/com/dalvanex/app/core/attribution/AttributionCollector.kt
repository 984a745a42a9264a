/*
 * Fetches the Play install referrer through InstallReferrerClient and turns its query string into
 * a ReferrerData. fetchOnce suspends until the service either finishes setup or disconnects. It
 * reads the details only on an OK response, then closes the connection and resumes with the parsed
 * data or null. The parse function in the companion is pure: it splits on '&', URL-decodes each
 * key and value, and picks out six known keys.
 */
package com.dalvanex.app.core.attribution

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URLDecoder
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the Play Install Referrer once and parses the affiliate parameters out of it.
 */
@Singleton
class AttributionCollector @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {

    /** What the install referrer carried; [referrer] is the raw string. */
    data class ReferrerData(
        val affId: String?,
        val sub1: String?,
        val sub2: String?,
        val sub3: String?,
        val gclid: String?,
        val utmCampaign: String?,
        val referrer: String,
        val installTimeSeconds: Long,
    )

    /** Null when the Play Store service is missing, refuses, or disconnects before answering. */
    suspend fun fetchOnce(): ReferrerData? = suspendCancellableCoroutine { cont ->
        val client = InstallReferrerClient.newBuilder(context).build()
        /**
         * Both callbacks check isActive, so only the first outcome resumes the coroutine. A
         * disconnect that comes after setup has finished does nothing.
         */
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                val data = if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    // runCatching turns a failed read or a failed decode into null after logging
                    // it. A failed read can be a RemoteException; a failed decode can be a bad
                    // percent escape.
                    runCatching {
                        val details = client.installReferrer
                        parse(details.installReferrer, details.installBeginTimestampSeconds)
                    }.onFailure { Log.w(TAG, "install referrer read failed", it) }.getOrNull()
                } else {
                    null
                }
                // The connection is closed on every setup result before the coroutine resumes.
                client.endConnection()
                if (cont.isActive) cont.resume(data)
            }

            override fun onInstallReferrerServiceDisconnected() {
                if (cont.isActive) cont.resume(null)
            }
        })
    }

    companion object {
        private const val TAG = "AttributionCollector"

        /** Parses a referrer query string such as `aff_id=12&sub1=a&utm_campaign=spring`. */
        fun parse(referrer: String, installTimeSeconds: Long): ReferrerData {
            // Example: "aff_id=12&sub1=a%20b&x" gives aff_id → "12" and sub1 → "a b". The part "x"
            // has no '=', so it is dropped.
            val params = referrer.split('&').mapNotNull { part ->
                val eq = part.indexOf('=')
                // eq <= 0 drops a part with no '=' (index -1) or with an empty key, as in "=v". An
                // empty value, as in "k=", is kept as an empty string. When a key repeats, toMap
                // keeps its last value.
                if (eq <= 0) null
                else URLDecoder.decode(part.substring(0, eq), "UTF-8") to
                    URLDecoder.decode(part.substring(eq + 1), "UTF-8")
            }.toMap()
            // Keys other than these six are parsed but not kept, while the raw referrer string is
            // kept unchanged.
            return ReferrerData(
                affId = params["aff_id"],
                sub1 = params["sub1"],
                sub2 = params["sub2"],
                sub3 = params["sub3"],
                gclid = params["gclid"],
                utmCampaign = params["utm_campaign"],
                referrer = referrer,
                installTimeSeconds = installTimeSeconds,
            )
        }
    }
}
