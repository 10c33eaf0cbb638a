/*
 * Slides content horizontally. Translation is density·(from−to)·(1−progress), so from 1, to 0,
 * progress 0.5, density 2 gives 1 pixel.
 */
package app.ui.settings

import androidx.compose.ui.graphics.GraphicsLayerScope

private class SlideGraphicsLambda(
    private val from: Float,
    private val to: Float,
    private val progress: Float,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val direction = from - to
        scope.translationX = scope.density * direction * (1f - progress)
    }
}
