package app.player.ui

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerUpdater(
    private val primaryState: State<Float>,
    private val secondaryState: State<Float>,
    private val mode: Int
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Mode 0 drives the values at u and a; modes 1 and other share k and l from the primary
        // state.
        when (mode) {
            0 -> {
                layer.u(primaryState.value * 0.7f)
                layer.a(secondaryState.value)
            }

            1 -> {
                layer.k(primaryState.value)
                layer.l(primaryState.value)
                layer.u(secondaryState.value)
                // The secondary value is divided by 80, so 40 becomes 0.5.
                layer.i(secondaryState.value / 80f)
            }

            else -> {
                layer.k(primaryState.value)
                layer.l(primaryState.value)
                layer.i(secondaryState.value)
            }
        }
    }
}
