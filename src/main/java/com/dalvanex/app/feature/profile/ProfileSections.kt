/*
 * Provides the stateless pieces the profile screen stacks: a sign-in card and settings block for
 * logged-out users, and an avatar header, settings block and sign-out row for signed-in users.
 * None of them holds state. Taps go out through the callbacks, so the caller owns navigation,
 * sign-in and sign-out. Both settings pieces hand the same kind of onOpenDetail callback to
 * SettingsList. In the logged-out state the settings piece adds AppFooter; in the logged-in state
 * the sign-out piece does.
 */
package com.dalvanex.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.data.AuthState
import com.dalvanex.app.core.ui.components.GradientButton
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.aiGradient
import com.dalvanex.app.core.ui.theme.dalvanexRed
import com.dalvanex.app.core.ui.theme.frostCardBackground
import com.dalvanex.app.core.util.Country

// ── Logged out ───────────────────────────────────────────────────────────────────────────

@Composable
internal fun ProfileSignInPromptSignIn(onSignInClick: () -> Unit) {
    // Clip comes before background so the frosted fill takes the 20dp rounded shape. The padding
    // after background insets the content inside the card rather than around it.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(frostCardBackground)
            .padding(20.dp),
    ) {
        Text(stringResource(R.string.profile_signin_title), style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(6.dp))
        Text(
            stringResource(R.string.profile_signin_subtitle),
            style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary),
        )
        Spacer(Modifier.height(16.dp))
        // The button forwards the tap unchanged; this card performs no sign-in itself.
        GradientButton(stringResource(R.string.cta_sign_in), aiGradient, onClick = onSignInClick)
    }
}

@Composable
internal fun ProfileSignInPromptSettings(onOpenDetail: (SettingDetail) -> Unit) {
    // Unlike ProfileRegisteredSettings, this variant brings its own 24dp gaps and the footer,
    // because no sign-out section follows it.
    Column {
        Spacer(Modifier.height(24.dp))
        SettingsList(onOpenDetail)
        Spacer(Modifier.height(24.dp))
        AppFooter()
    }
}

// ── Logged in ────────────────────────────────────────────────────────────────────────────

@Composable
internal fun ProfileRegisteredHeader(authState: AuthState, country: Country) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A 64dp circle filled with the same gradient as the sign-in button, with the initials
        // centered inside.
        Box(
            Modifier.size(64.dp).clip(CircleShape).background(aiGradient),
            contentAlignment = Alignment.Center,
        ) {
            // White, heavy text keeps the initials readable on the gradient; the initials string
            // is used exactly as AuthState provides it.
            Text(
                authState.initials,
                style = MaterialTheme.typography.titleLarge.copy(color = Color.White, fontWeight = FontWeight.Black),
            )
        }
        Spacer(Modifier.size(16.dp))
        Column {
            Text(authState.displayName, style = MaterialTheme.typography.headlineMedium)
            // One secondary style is built once and shared by the three contact lines below.
            val secondary = MaterialTheme.typography.bodySmall.copy(color = DalvanexTheme.colors.textSecondary)
            Text(authState.email, style = secondary)
            // maskedPhone is shown exactly as given; no masking happens here.
            Text(authState.maskedPhone, style = secondary)
            // Flag and country name are joined by a single space.
            Text("${country.flag} ${country.name}", style = secondary)
        }
    }
}

@Composable
internal fun ProfileRegisteredSettings(onOpenDetail: (SettingDetail) -> Unit) {
    // Only wraps SettingsList, with no spacers or footer. Spacing and the footer come from
    // ProfileRegisteredSignOut or the caller.
    Column { SettingsList(onOpenDetail) }
}

@Composable
internal fun ProfileRegisteredSignOut(onSignOutClick: () -> Unit) {
    Column {
        Spacer(Modifier.height(18.dp))
        // Clip comes before clickable so the press ripple stays inside the rounded corners. The
        // padding comes after clickable so the whole padded row is the touch target.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(DalvanexTheme.colors.bgCard)
                .border(1.dp, DalvanexTheme.colors.border, RoundedCornerShape(16.dp))
                .clickable(onClick = onSignOutClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No content description, because the Sign out text beside the icon already labels the
            // row.
            Icon(Icons.AutoMirrored.Outlined.Logout, contentDescription = null, tint = dalvanexRed)
            Spacer(Modifier.size(12.dp))
            Text(stringResource(R.string.sign_out), style = MaterialTheme.typography.bodyMedium.copy(color = dalvanexRed))
        }
        // The footer sits below sign-out, so in the logged-in state it ends the screen.
        Spacer(Modifier.height(24.dp))
        AppFooter()
    }
}
