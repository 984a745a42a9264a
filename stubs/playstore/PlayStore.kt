// Stand-in for the Play Store's install-referrer service under Robolectric (these machines have no
// Play Store), compiled with the tests: what the installreferrer library looks for, and no more.
package com.dalvanex.stub

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.Shadows.shadowOf

object PlayStore {
    private const val PACKAGE = "com.android.vending"
    private const val ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
    private val SERVICE = ComponentName(PACKAGE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")

    /** From now on the service answers every app with [referrer] and [installBeginSeconds]. */
    @Suppress("DEPRECATION") // the library reads the int versionCode
    fun serveInstallReferrer(app: Application, referrer: String, installBeginSeconds: Long) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = PACKAGE; versionCode = 80837300 })
        pm.addOrUpdateService(ServiceInfo().apply { packageName = PACKAGE; name = SERVICE.className })
        pm.addIntentFilterForService(SERVICE, IntentFilter(ACTION))
        val service = object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = Bundle().apply {
                putString("install_referrer", referrer)
                putLong("install_begin_timestamp_seconds", installBeginSeconds)
            }
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(ACTION).setComponent(SERVICE), SERVICE, service,
        )
    }
}
