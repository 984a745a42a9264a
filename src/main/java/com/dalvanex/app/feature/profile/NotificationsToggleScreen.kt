/*
 * Renders one card whose switch mirrors NotificationHelper.canPost and sends every toggle to the
 * system rather than to a stored flag. A tap never sets the switch state directly. The state is
 * read again from canPost when the permission request returns and on every resume, so the switch
 * shows the system's current answer. On Android 13 and later, switching on launches the runtime
 * POST_NOTIFICATIONS request. Every other change, including switching on below Android 13, opens
 * the app's notification settings page.
 */
package com.dalvanex.app.feature.profile

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.dalvanex.app.R
import com.dalvanex.app.core.notifications.NotificationHelper
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexBlue

/**
 * Shows whether the app may post trade alerts. Turning it on asks for POST_NOTIFICATIONS; turning
 * it off opens the system's notification settings for the app, the only place it can be revoked.
 */
@Composable
fun NotificationsToggleScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Seeded once from canPost. remember alone would keep this stale after the permission changes
    // outside the screen, which is why the two re-reads follow.
    var enabled by remember { mutableStateOf(NotificationHelper.canPost(context)) }
    // Re-read when the screen comes back from the permission dialog or the system settings.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { enabled = NotificationHelper.canPost(context) }
    // The result callback ignores the granted flag and calls canPost again, so both the dialog
    // path and the settings path update the switch from the same check.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        enabled = NotificationHelper.canPost(context)
    }

    Column(Modifier.fillMaxSize().background(DalvanexTheme.colors.bgPrimary)) {
        SettingsTopBar(title = stringResource(R.string.setting_notifications), onBack = onBack)
        Row(
            Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(DalvanexTheme.colors.bgCard)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the label column all leftover width, which pushes the Off label and
            // the switch to the end of the row.
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.notifications_toggle_label), style = MaterialTheme.typography.titleMedium)
                Text(
                    stringResource(R.string.notifications_toggle_subtitle),
                    style = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textSecondary),
                )
            }
            // The Off label and its 8dp gap appear only while posting is not allowed; when it is
            // allowed, the checked switch stands alone.
            if (!enabled) {
                Text(
                    stringResource(R.string.setting_off),
                    style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
                )
                Spacer(Modifier.size(8.dp))
            }
            Switch(
                checked = enabled,
                onCheckedChange = { turnOn ->
                    if (turnOn && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Reached only when switching on with Android 13 or later. If the user
                        // refuses, the callback's re-read leaves the switch off.
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        // Reached when switching off, and when switching on below Android 13,
                        // where there is no runtime permission to ask for. When the user comes
                        // back, the ON_RESUME re-read updates the switch.
                        context.startActivity(
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName),
                        )
                    }
                },
                colors = SwitchDefaults.colors(checkedTrackColor = dalvanexBlue),
            )
        }
    }
}
