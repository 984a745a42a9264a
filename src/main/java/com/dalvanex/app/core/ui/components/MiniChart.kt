package com.dalvanex.app.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalvanex.app.core.ui.theme.dalvanexGreen
import com.dalvanex.app.core.ui.theme.dalvanexPurple

/**
 * Minimalistyczny wykres liniowy w kształcie sparkline.
 *
 * @param points    wartości Y (np. equity historyczne)
 * @param lineColor kolor linii i gradientu
 * @param fillGradient jeśli true, wypełnij obszar pod krzywą gradientem od alfa~0.35 do transparent
 * @param strokeWidthDp szerokość linii
 * @param highlightFromIndex opcjonalnie – indeks od którego rysujemy wyróżniony obszar
 *
 * Rysowany bezpośrednio na Compose Canvas, bez biblioteki wykresów.
 */
@Composable
fun MiniChart(
    points: List<Float>,
    modifier: Modifier = Modifier,
    lineColor: Color = dalvanexGreen,
    fillGradient: Boolean = true,
    strokeWidthDp: Dp = 2.dp,
    highlightFromIndex: Int? = null,
) {
    val density = LocalDensity.current
    val strokePx = with(density) { strokeWidthDp.toPx() }
    // Only the border width scales with density. The 6/4 dash lengths below are raw pixels.
    val dashStroke = with(density) { 1.dp.toPx() }

    Canvas(modifier = modifier) {
        // Fewer than two points draws nothing. This also protects min() and max(), which throw on
        // an empty list, and keeps stepX from dividing by zero.
        if (points.size < 2) return@Canvas

        val w = size.width
        val h = size.height
        val minV = points.min()
        val maxV = points.max()
        // A flat series would make range zero. Using 1 puts every point at 0.95h.
        val range = (maxV - minV).takeIf { it > 0f } ?: 1f
        val stepX = w / (points.size - 1)

        // minV maps to 0.95h and maxV to 0.10h, leaving 5% at the bottom and 10% at the top. For h
        // = 100, min is drawn at 95 and max at 10.
        fun yFor(v: Float): Float =
            h - ((v - minV) / range) * h * 0.85f - (h * 0.05f) // lekki padding góra-dół

        // Wyraźna linia sparkline
        val linePath = Path().apply {
            moveTo(0f, yFor(points[0]))
            points.forEachIndexed { i, v ->
                if (i > 0) lineTo(i * stepX, yFor(v))
            }
        }

        if (fillGradient) {
            // The line ends at x = w, because (size-1) * stepX equals w. Dropping to the bottom
            // corners therefore closes the area under the curve.
            val fillPath = Path().apply {
                addPath(linePath)
                lineTo(w, h)
                lineTo(0f, h)
                close()
            }
            drawPath(
                path = fillPath,
                brush = Brush.verticalGradient(
                    colors = listOf(lineColor.copy(alpha = 0.35f), Color.Transparent)
                )
            )
        }

        // The stroke is drawn after the fill so it stays on top of the gradient.
        drawPath(
            path = linePath,
            color = lineColor,
            style = Stroke(width = strokePx, cap = StrokeCap.Round)
        )

        // Opcjonalny highlight obszaru od podanego indeksu (dashed box)
        if (highlightFromIndex != null && highlightFromIndex in points.indices) {
            // The box runs from the index's x position to the right edge, between 8% and 73% of
            // the height. For example, with 5 points and w = 200, index 3 starts at 150 and is 50
            // wide.
            val startX = highlightFromIndex * stepX
            val rectWidth = w - startX
            drawRect(
                color = dalvanexPurple.copy(alpha = 0.12f),
                topLeft = Offset(startX, h * 0.08f),
                size = Size(rectWidth, h * 0.65f)
            )
            // Dashed border wokół highlightu
            drawRect(
                color = dalvanexPurple.copy(alpha = 0.6f),
                topLeft = Offset(startX, h * 0.08f),
                size = Size(rectWidth, h * 0.65f),
                style = Stroke(
                    width = dashStroke,
                    pathEffect = PathEffect.dashPathEffect(
                        floatArrayOf(6f, 4f), 0f
                    )
                )
            )
        }
    }
}
