/*
 * Builds the Profile tab, which shows one of three bodies: a full-screen settings detail while one
 * is open, or else a logged-in or logged-out scrolling list chosen by authState.isAuthenticated.
 * Each list gets an onOpenDetail callback that writes ProfileTab's local detail state, and each
 * detail screen's close callback resets that state to NONE. Sign-out passes through a confirmation
 * dialog owned by ProfileTab before the caller's onSignOutClick runs. SettingsList reads the theme
 * mode from the UserPreferences flow and hands a chosen mode to applyThemeMode in a coroutine;
 * language opens a switcher sheet.
 */
package com.dalvanex.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Brightness6
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.data.ThemeMode
import com.dalvanex.app.core.data.UserPreferences
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexBlue
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.util.Languages
import com.dalvanex.app.core.util.currentLanguageTag
import com.dalvanex.app.core.util.findCountryByIso
import kotlinx.coroutines.launch

/**
 * The "Profile" tab.
 *
 * Two faces, both reached from the same tab:
 *
 *  - LOGGED OUT: a sign-in CTA plus the SETTINGS block.
 *  - LOGGED IN: the profile with the user's identity, the same SETTINGS block and a
 *    sign-out that asks for confirmation first.
 *
 * Detail navigation is pure local state (a [SettingDetail]): tapping a row swaps the body
 * for a full-screen detail screen until it is closed.
 */
@Composable
fun ProfileTab(
    authState: AuthState,
    onSignInClick: () -> Unit,
    onSignOutClick: () -> Unit,
) {
    // Held with plain remember, so it returns to false whenever ProfileTab leaves composition or
    // the activity is recreated.
    var showSignOutConfirm by remember { mutableStateOf(false) }
    // Starts at NONE, which shows the list. It is held with plain remember, so an open detail also
    // closes when the activity is recreated.
    var detail by remember { mutableStateOf(SettingDetail.NONE) }

    // Detail screens replace the whole body.
    when (detail) {
        // Each detail branch returns early, so while a detail is open neither the profile list nor
        // the sign-out dialog is composed.
        SettingDetail.PRIVACY -> {
            SettingsDetailScreen(R.string.setting_privacy, R.string.privacy_body) { detail = SettingDetail.NONE }
            return
        }
        SettingDetail.HELP -> {
            SettingsDetailScreen(R.string.setting_help, R.string.help_body) { detail = SettingDetail.NONE }
            return
        }
        SettingDetail.ABOUT -> {
            SettingsDetailScreen(R.string.profile_setting_about, R.string.about_body) { detail = SettingDetail.NONE }
            return
        }
        SettingDetail.NOTIFICATIONS -> {
            // Notifications uses its own screen rather than SettingsDetailScreen, but it closes
            // the same way, by resetting detail to NONE.
            NotificationsToggleScreen { detail = SettingDetail.NONE }
            return
        }
        // Only NONE falls through to the face selection below.
        SettingDetail.NONE -> Unit
    }

    // The caller's onSignOutClick is not passed down. The logged-in face only raises the confirm
    // flag, and the real callback runs from the dialog's confirm button.
    if (authState.isAuthenticated) {
        ProfileRegistered(
            authState = authState,
            onSignOutClick = { showSignOutConfirm = true },
            onOpenDetail = { detail = it },
        )
    } else {
        ProfileSignInPrompt(onSignInClick = onSignInClick, onOpenDetail = { detail = it })
    }

    // Composed after the list so the dialog sits over it. Confirm clears the flag before calling
    // onSignOutClick, so the dialog is closed whatever the caller does next. Cancel and outside
    // taps or back only clear the flag.
    if (showSignOutConfirm) {
        AlertDialog(
            onDismissRequest = { showSignOutConfirm = false },
            confirmButton = {
                TextButton(onClick = {
                    showSignOutConfirm = false
                    onSignOutClick()
                }) {
                    // The confirm label is drawn in dalvanexRed to set the destructive choice
                    // apart from Cancel.
                    Text(stringResource(R.string.sign_out), color = dalvanexRed)
                }
            },
            dismissButton = {
                TextButton(onClick = { showSignOutConfirm = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.profile_signout_title)) },
            text = { Text(stringResource(R.string.profile_signout_message)) },
            containerColor = DalvanexTheme.colors.bgCard,
        )
    }
}

// ── Logged out: sign-in CTA + SETTINGS (same block the logged-in face shows) ────────────

@Composable
private fun ProfileSignInPrompt(onSignInClick: () -> Unit, onOpenDetail: (SettingDetail) -> Unit) {
    // The bottom padding of 96dp is larger than the 20dp on the other sides, which leaves extra
    // scroll room below the last item.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary),
        contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 96.dp),
    ) {
        // Top gap of 12dp on top of the 20dp content padding. The logged-in face uses 8dp here.
        item { Spacer(Modifier.height(12.dp)) }
        item {
            ProfileSignInPromptSignIn(onSignInClick)
        }

        item {
            ProfileSignInPromptSettings(onOpenDetail)
        }
    }
}

// ── Logged in: the profile ──────────────────────────────────────────────────────────────

@Composable
private fun ProfileRegistered(
    authState: AuthState,
    onSignOutClick: () -> Unit,
    onOpenDetail: (SettingDetail) -> Unit,
) {
    // Looked up again on every recomposition of ProfileRegistered rather than remembered. The
    // result goes only to the header.
    val country = findCountryByIso(authState.countryIso)

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary),
        contentPadding = PaddingValues(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 96.dp),
    ) {
        // Same padding layout as the logged-out list, so both faces line up at the edges.
        item { Spacer(Modifier.height(8.dp)) }

        // Identity.
        item {
            ProfileRegisteredHeader(authState, country)
        }

        // Settings.
        item { Spacer(Modifier.height(18.dp)) }
        item {
            ProfileRegisteredSettings(onOpenDetail)
        }

        // Sign out (asks first).
        item {
            // The callback given here only sets showSignOutConfirm in ProfileTab. Nothing signs
            // out until the dialog is confirmed.
            ProfileRegisteredSignOut(onSignOutClick)
        }
    }
}

/**
 * The label uses Kotlin's uppercase(), which is locale-invariant, so "speed" shows as "SPEED"
 * whatever the device language. The value is shown as given, in black weight.
 */
@Composable
internal fun StatCol(label: String, value: String) {
    Column(Modifier, horizontalAlignment = Alignment.Start) {
        Text(
            label.uppercase(),
            style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
        )

        Text(
            value,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Black,
            ),
        )
    }
}

// ── Settings (shared by both faces) ─────────────────────────────────────────────────────

/**
 * App-wide settings: language, theme, notifications, privacy, help and about. Shared by
 * the logged-in and logged-out faces. Language opens [LanguageSwitcherSheet]; theme opens
 * a chooser and persists the picked mode.
 */
@Composable
internal fun SettingsList(onOpenDetail: (SettingDetail) -> Unit) {
    // Both picker flags are local to this composable and are lost when SettingsList leaves
    // composition, for example when a detail screen replaces the body.
    var showLanguagePicker by remember { mutableStateOf(false) }
    var showThemePicker by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // This scope is tied to SettingsList's composition and is cancelled when it leaves. Theme
    // writes launched here share that lifetime.
    val scope = rememberCoroutineScope()
    // Until the flow first emits, themeMode is AUTO, so the theme row reads Auto and the chooser
    // preselects Auto for that moment.
    val themeMode by UserPreferences.themeMode(context).collectAsState(initial = ThemeMode.AUTO)

    Text(
        stringResource(R.string.section_settings),
        style = MaterialTheme.typography.labelMedium.copy(color = DalvanexTheme.colors.textMuted),
    )
    Spacer(Modifier.height(8.dp))
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(DalvanexTheme.colors.bgCard)
            .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(16.dp)),
    ) {
        // Recomputed on each composition from the current language tag. The language row's text is
        // built from the flag and the localized name, e.g. flag, two spaces, then the name.
        val current = Languages.byTag(currentLanguageTag())
        SettingRow(
            icon = Icons.Outlined.Public,
            label = stringResource(R.string.setting_language),
            trailing = "${current.flag}  ${stringResource(current.nameResId)}",
            divider = true,
            onClick = { showLanguagePicker = true },
        )

        // The trailing text mirrors the collected themeMode, so it changes only after the stored
        // value is emitted again, not at the moment of selection.
        SettingRow(
            icon = Icons.Outlined.Brightness6,
            label = stringResource(R.string.setting_theme),
            trailing = stringResource(labelResId(themeMode)),
            divider = true,
            onClick = { showThemePicker = true },
        )

        // An empty trailing string makes SettingRow skip the trailing text, and chevron marks rows
        // that open a detail screen rather than a picker.
        SettingRow(
            icon = Icons.Outlined.Notifications,
            label = stringResource(R.string.setting_notifications),
            trailing = "",
            divider = true,
            chevron = true,
            onClick = { onOpenDetail(SettingDetail.NOTIFICATIONS) },
        )

        SettingRow(
            icon = Icons.Outlined.Shield,
            label = stringResource(R.string.setting_privacy),
            trailing = "",
            divider = true,
            chevron = true,
            onClick = { onOpenDetail(SettingDetail.PRIVACY) },
        )

        SettingRow(
            icon = Icons.AutoMirrored.Outlined.HelpOutline,
            label = stringResource(R.string.setting_help),
            trailing = "",
            divider = true,
            chevron = true,
            onClick = { onOpenDetail(SettingDetail.HELP) },
        )

        // The last row has divider = false, so no line is drawn under it inside the rounded card.
        SettingRow(
            icon = Icons.Outlined.Info,
            label = stringResource(R.string.profile_setting_about),
            trailing = "v0.1.0",
            divider = false,
            chevron = true,
            onClick = { onOpenDetail(SettingDetail.ABOUT) },
        )
    }

    // The sheet is composed only while the flag is set, and its dismiss callback is the only thing
    // here that clears it.
    if (showLanguagePicker) {
        LanguageSwitcherSheet(onDismiss = { showLanguagePicker = false })
    }
    if (showThemePicker) {
        // onSelect starts the write in the background and closes the dialog right away without
        // waiting for it. Picking the mode already selected still launches a write.
        ThemeChooserDialog(
            current = themeMode,
            onDismiss = { showThemePicker = false },
            onSelect = { mode ->
                scope.launch { applyThemeMode(context, mode) }
                showThemePicker = false
            },
        )
    }
}

/** String resource for the label of a theme mode. */
private fun labelResId(mode: ThemeMode): Int = when (mode) {
    // The when is exhaustive over ThemeMode with no else branch, so a new mode will not compile
    // until it gets a label here.
    ThemeMode.AUTO -> R.string.theme_mode_auto
    ThemeMode.DARK -> R.string.theme_mode_dark
    ThemeMode.LIGHT -> R.string.theme_mode_light
}

/**
 * The dialog has no OK button, only Cancel. Tapping a whole row or its radio button calls onSelect
 * with that row's mode.
 */
@Composable
private fun ThemeChooserDialog(
    current: ThemeMode,
    onDismiss: () -> Unit,
    onSelect: (ThemeMode) -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.action_cancel)) }
        },
        title = { Text(stringResource(R.string.setting_theme)) },
        text = {
            Column {
                // Rows follow the declaration order of ThemeMode.entries. A mode's radio is filled
                // only when it equals current.
                ThemeMode.entries.forEach { mode ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(mode) }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(
                            selected = current == mode,
                            onClick = { onSelect(mode) },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = dalvanexBlue,
                                unselectedColor = DalvanexTheme.colors.textMuted,
                            ),
                        )
                        Spacer(Modifier.size(4.dp))
                        Text(stringResource(labelResId(mode)), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        },
        containerColor = DalvanexTheme.colors.bgCard,
    )
}

@Composable
private fun SettingRow(
    icon: ImageVector,
    label: String,
    trailing: String,
    divider: Boolean,
    chevron: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The whole row is the click target. With the default onClick, a tap does nothing but still
    // shows the ripple.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(36.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(dalvanexBlue.copy(alpha = 0.10f)),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative and the label text carries the meaning, so the content
            // description is null.
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = DalvanexTheme.colors.textSecondary,
            )
        }
        Spacer(Modifier.size(12.dp))
        // Weight 1f lets the label take the leftover width, which pushes the trailing text and the
        // chevron to the end.
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        // Rows that pass "" show no trailing text, so the label can stretch up to the chevron.
        if (trailing.isNotEmpty()) {
            Text(
                trailing,
                style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
            )
        }
        if (chevron) {
            Spacer(Modifier.size(4.dp))
            Icon(
                Icons.AutoMirrored.Outlined.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = DalvanexTheme.colors.textMuted,
            )
        }
    }
    // The divider is drawn outside the Row, directly in the caller's Column, as a full-width 1dp
    // line in the border colour, so it runs under the icon as well.
    if (divider) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DalvanexTheme.colors.border),
        )
    }
}

/**
 * Shows the app name followed by a fixed version string, centred across the full width in muted
 * small text.
 */
@Composable
internal fun AppFooter() {
    Text(
        "${stringResource(R.string.app_name)} v0.1.0",
        Modifier.fillMaxWidth(),
        style = MaterialTheme.typography.labelSmall.copy(color = DalvanexTheme.colors.textMuted),
        textAlign = TextAlign.Center,
    )
}
