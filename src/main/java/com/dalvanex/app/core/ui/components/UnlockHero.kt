/*
 * Builds one centered, scrolling column. From top to bottom it holds a tile with the icon, an
 * optional FREE badge, the title, the subtitle, a checkmark row per bullet, and a GradientButton
 * that calls onCtaClick. The background and text colors come from DalvanexTheme, and the badge and
 * checkmarks use the shared green. As a result the hero follows whichever palette is active, while
 * the accent and CTA brushes are left to the caller.
 */
package com.dalvanex.app.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalvanex.app.R
import com.dalvanex.app.core.ui.theme.DalvanexTheme
import com.dalvanex.app.core.ui.theme.dalvanexGreen

/**
 * Locked-tab hero for signed-out users: icon, pitch, bullets and a CTA that opens the
 * registration wall; [showFreeBadge] puts the FREE badge above the title.
 */
@Composable
fun UnlockHero(
    icon: ImageVector,
    accent: Brush,
    title: String,
    subtitle: String,
    bullets: List<String>,
    ctaLabel: String,
    ctaGradient: Brush,
    onCtaClick: () -> Unit,
    showFreeBadge: Boolean = false,
) {
    // The padding is applied inside the scroll modifier, so it moves together with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DalvanexTheme.colors.bgPrimary)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 96 dp tile clipped to 28 dp corners and filled with accent. The white 48 dp icon
        // inside it takes half its width.
        Box(
            Modifier.size(96.dp).clip(RoundedCornerShape(28.dp)).background(accent),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(48.dp), tint = Color.White)
        }
        Spacer(Modifier.height(20.dp))
        // The badge and its 10 dp gap appear only when showFreeBadge is set; otherwise the title
        // sits directly under the tile's spacer.
        if (showFreeBadge) {
            // A pill with a 15 percent green tint behind full-green text.
            Text(
                stringResource(R.string.badge_free),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(dalvanexGreen.copy(alpha = 0.15f))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                style = MaterialTheme.typography.labelSmall.copy(color = dalvanexGreen),
            )
            Spacer(Modifier.height(10.dp))
        }
        Text(title, style = MaterialTheme.typography.headlineLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        Text(
            subtitle,
            style = MaterialTheme.typography.bodyMedium.copy(color = DalvanexTheme.colors.textSecondary),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(20.dp))
        // Adds one row per bullet, in list order. With an empty list, only the spacers around it
        // remain.
        bullets.forEach { bullet ->
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(18.dp), tint = dalvanexGreen)
                Spacer(Modifier.size(10.dp))
                Text(bullet, style = MaterialTheme.typography.bodyMedium)
            }
        }
        Spacer(Modifier.height(24.dp))
        // enabled is left at its default, so this button always accepts taps.
        GradientButton(ctaLabel, ctaGradient, onClick = onCtaClick)
    }
}
