/*
 * Applies states to a graphics layer on each invocation; kind 0 sets scale, horizontal offset and
 * alpha, and any other kind sets alpha, scale and transform origin, with defaults for absent
 * states.
 */
package app.player.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class GraphicsLayerUpdater2(
    private val scaleState: State<Float>?,
    private val offsetState: State<Float>?,
    private val alphaState: State<*>?,
    private val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                val scale = scaleState!!.value
                scope.scaleX = scale
                scope.scaleY = scale
                val offset = offsetState!!.value
                // The offset value is multiplied by density, so 4 at density 2.5 moves the layer
                // by 10.
                scope.translationX = offset * scope.density
                scope.alpha = alphaState!!.value as Float
            }

            else -> {
                scope.alpha = scaleState?.value ?: 1f
                val scale = offsetState?.value ?: 1f
                scope.scaleX = scale
                scope.scaleY = scale
                scope.transformOrigin = alphaState?.let { it.value as TransformOrigin } ?: TransformOrigin.Center
            }
        }
    }
}
