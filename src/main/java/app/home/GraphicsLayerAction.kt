/*
 * Applies the current value of a State to a graphics layer or passes it on, with kind choosing
 * how; only kind 21 returns a result, every other kind returns Unit.
 */
package app.home

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/** State-driven lambdas: graphics-layer settings, an offset callback and a float mapping. */
class GraphicsLayerAction(val valueState: State<*>, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0, 2, 3, 4, 5, 6, 10, 11, 13, 14, 15, 22 -> { val g = arg as GraphicsLayerScope; val s = (valueState.value as Number).toFloat(); g.scaleX = s; g.scaleY = s }
            1 -> {
                val g = arg as GraphicsLayerScope
                val y = (valueState.value as Number).toFloat(); g.translationY = y.coerceAtLeast(0f)
                val h = g.size.height.coerceAtLeast(1f)
                // Fades across 1.5 heights with a floor of 0.72: y=60 at height 400 gives 0.9,
                // while y=300 gives 0.5 but is held at 0.72.
                g.alpha = (1f - y.coerceAtLeast(0f) / (h * 1.5f)).coerceIn(0.72f, 1f)
            }
            // Maps 0..1 to 4/14..1, about 0.29 at 0, growing upward from the bottom centre.
            7, 8, 9 -> { val g = arg as GraphicsLayerScope; g.scaleY = (10f * (valueState.value as Number).toFloat() + 4f) / 14f; g.transformOrigin = TransformOrigin(0.5f, 1f) }
            // y=-120 gives translationY 54, alpha 1 and scale 1.2; y=260 gives -117, alpha 0.5 and
            // scale 1, since only negative y enlarges.
            12 -> { val g = arg as GraphicsLayerScope; val y = (valueState.value as Number).toFloat(); g.translationY = -y * 0.45f; g.alpha = (1f - y / 520f).coerceIn(0.1f, 1f); val s = 1f + (-y.coerceAtMost(0f)) / 600f; g.scaleX = s; g.scaleY = s }
            // Forwards the offset to the latest callback held by the state.
            16 -> (valueState.value as (Offset) -> Unit)(arg as Offset)
            17, 18, 19, 20 -> (arg as GraphicsLayerScope).alpha = (valueState.value as Number).toFloat()
            21 -> return (valueState.value as (Float) -> Float)((arg as Number).toFloat())
            else -> (arg as GraphicsLayerScope).i((valueState.value as Number).toFloat())
        }
        return Unit
    }
}
