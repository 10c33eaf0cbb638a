/*
 * Drives a graphics layer from one progress value, and each setter receives an amount derived from
 * it. At progress 0 the two scale-derived values are 1 and the rounded corner is 0.dp.
 */
package app.trackstats

import U.d0_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import app.animation.OffsetFactory
import n0.O

class GraphicsLayerLambda(
    private val progress: Float,
    private val maxOffset: Float,
    private val rotation: Float,
    private val scaleState: d0_2
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        // Progress 1 gives 0.88, and the same value goes to both k and l.
        val scale = 1f - progress * 0.12f
        graphicsLayer.k(scale)
        graphicsLayer.l(scale)
        graphicsLayer.s(O.j(maxOffset, scaleState.k()))
        graphicsLayer.u(graphicsLayer.b() * 28 * rotation * progress)
        graphicsLayer.a(1f - progress * 0.25f)
        graphicsLayer.o(RoundedCornerShape(OffsetFactory.lerp(0.dp, 32.dp, progress)))
        graphicsLayer.f(progress > 0f)
        graphicsLayer.m(if (progress > 0f) 24f else 0f)
    }
}
