/*
 * Paints a glass panel in a ContentDrawScope. The fill, highlight and shadow are clipped to
 * outlinePath and drawn before the content. The two strokes come after the content, so they sit on
 * top of it.
 */
package app.lastwave.dispatch

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath

/** Fills the glass outline, draws the content on top and then strokes the outline twice. */
class GlassContentLambda(
    val outlinePath: Path,
    val outerStrokeWidth: Float,
    val outerBrush: Brush,
    val innerStrokeWidth: Float,
    val fillColor: Color,
    val highlightBrush: Brush,
    val shadowBrush: Brush,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        scope.clipPath(outlinePath) {
            drawRect(color = fillColor)
            drawRect(brush = highlightBrush)
            drawRect(brush = shadowBrush)
        }

        scope.drawContent()
        // The faint white stroke uses outerStrokeWidth, and outerBrush is then drawn over it at
        // innerStrokeWidth. When the inner width is narrower, a white rim stays visible on each
        // side of the centred path.
        scope.drawPath(
            path = outlinePath,
            color = Color.White.copy(alpha = 0.055f),
            style = Stroke(width = outerStrokeWidth)
        )
        scope.drawPath(
            path = outlinePath,
            brush = outerBrush,
            style = Stroke(width = innerStrokeWidth)
        )
    }
}
