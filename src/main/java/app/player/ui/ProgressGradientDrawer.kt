/*
 * Draws a horizontal progress bar centred vertically in the draw area. A 3 dp rounded track in
 * lineColor spans the inset width, and a 4 dp rounded gradient stroke runs on top of it from the
 * start up to the progress point.
 */
package app.player.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

private class ProgressGradientDrawer(
    private val fraction: Float,
    private val lineColor: Color,
    private val startColor: Color,
    private val highlighted: Boolean,
    private val endColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            val inset = 10.dp.toPx()
            val startX = inset
            // When the width is under twice the inset, endX is clamped to startX, so the track
            // collapses to a point instead of running backwards.
            val endX = (size.width - inset).coerceAtLeast(startX)
            // The mapping is linear: with startX 30, endX 330 and fraction 0.5, progressX is 180.
            val progressX = startX + (endX - startX) * fraction
            val top = size.height / 2f
            val start = Offset(startX, top)
            val end = Offset(endX, top)

            drawLine(
                color = lineColor,
                start = start,
                end = end,
                strokeWidth = 3.dp.toPx(),
                cap = StrokeCap.Round,
            )

            // At fraction 0 the stroke would have zero length, so none is drawn.
            if (progressX > startX) {
                // A highlighted bar runs from alpha 1 to 0.92; otherwise the gradient stays faint,
                // from 0.42 to 0.36.
                val startAlpha = if (highlighted) 1f else 0.42f
                val endAlpha = if (highlighted) 0.92f else 0.36f
                drawLine(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            startColor.copy(alpha = startAlpha),
                            endColor.copy(alpha = endAlpha),
                        ),
                        startX = startX,
                        endX = progressX,
                    ),
                    start = Offset(startX, top),
                    end = Offset(progressX, top),
                    strokeWidth = 4.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
        }
    }
}
