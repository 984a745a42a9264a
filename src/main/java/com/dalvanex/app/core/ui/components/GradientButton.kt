/*
 * Draws a clickable rounded bar with a centered label. The enabled flag sets the fill, the text
 * color, and whether clicks are accepted.
 */
package com.dalvanex.app.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalvanex.app.core.ui.theme.DalvanexTheme

/** Full-width call to action on a brush; muted and inert while not [enabled]. */
@Composable
fun GradientButton(label: String, brush: Brush, enabled: Boolean = true, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the touch ripple stay
    // inside the 14 dp corners. When the button is disabled, the brush is swapped for the flat
    // bgElevated color and clicks are switched off.
    Box(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (enabled) brush else SolidColor(DalvanexTheme.colors.bgElevated))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The label is white on the gradient and textMuted on the flat disabled fill, in the
        // heaviest font weight.
        Text(
            label,
            style = MaterialTheme.typography.labelLarge.copy(
                color = if (enabled) Color.White else DalvanexTheme.colors.textMuted,
                fontWeight = FontWeight.Black,
            ),
        )
    }
}
