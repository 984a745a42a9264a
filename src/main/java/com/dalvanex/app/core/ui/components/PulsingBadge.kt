/*
 * Draws a pill holding a caller-supplied icon and purple text, with a purple background whose
 * alpha animates back and forth for as long as the badge is shown.
 */
package com.dalvanex.app.core.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.dalvanex.app.core.ui.theme.dalvanexPurple

/** A small label with a leading icon on a highlight that gently pulses. */
@Composable
fun PulsingBadge(text: String, leadingIcon: @Composable () -> Unit) {
    // One pass takes 900 ms to go from 0.10 to 0.25, and Reverse then plays it back, so a full
    // pulse lasts 1.8 s. Only the background alpha changes; the text keeps full purple.
    val pulse by rememberInfiniteTransition(label = "badge").animateFloat(
        initialValue = 0.10f,
        targetValue = 0.25f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "badgeAlpha",
    )
    // RoundedCornerShape(50) means 50 percent, so the ends are fully round at any height. clip
    // comes before background so the tint keeps to that shape.
    Row(
        Modifier
            .clip(RoundedCornerShape(50))
            .background(dalvanexPurple.copy(alpha = pulse))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is drawn at whatever size the caller gives it, with a 4 dp gap between it and
        // the text.
        leadingIcon()
        Spacer(Modifier.size(4.dp))
        Text(text, style = MaterialTheme.typography.labelSmall.copy(color = dalvanexPurple))
    }
}
