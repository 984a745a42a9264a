/*
 * Builds a full-screen settings detail page from two string resource ids: a top bar with a back
 * button and a title, then body text in a rounded frosted card. SettingsDetailScreen places
 * SettingsTopBar above a separate scrolling column, so the bar stays fixed while only the body
 * scrolls. The onBack callback passes straight through to the bar's icon button. Colors come from
 * DalvanexTheme and text styles from MaterialTheme.
 */
package com.dalvanex.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.frostCardBackground

// ─── Shared full-screen shell for settings detail pages ────────────

@Composable
fun SettingsDetailScreen(
    titleResId: Int,
    bodyResId: Int,
    onBack: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary),
    ) {
        SettingsTopBar(title = stringResource(titleResId), onBack = onBack)
        // Padding comes after verticalScroll, so the 20dp side insets belong to the scrolled
        // content, and the remembered scroll state keeps its position across recompositions.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            // The spacer has no size of its own, so padding(8.dp) on all sides gives it a 16dp
            // height.
            Spacer(Modifier.padding(8.dp))
            // Clipping comes before background so the frost fill follows the 20dp rounded corners,
            // and the final padding insets the text 20dp inside the card.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(frostCardBackground)
                    .padding(20.dp),
            ) {
                Text(
                    text = stringResource(bodyResId),
                    style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary),
                )
            }
            // Same spacer trick: 20dp on each side leaves a 40dp gap below the card.
            Spacer(Modifier.padding(20.dp))
        }
    }
}

@Composable
fun SettingsTopBar(title: String, onBack: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The content description is the label screen readers announce for this icon-only
            // button.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = stringResource(R.string.action_back),
                tint = DalvanexTheme.colors.textPrimary,
            )
        }
        // Horizontal padding of 4dp on both sides leaves an 8dp gap between the icon and the
        // title.
        Spacer(Modifier.padding(horizontal = 4.dp))
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}
