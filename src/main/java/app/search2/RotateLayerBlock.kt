/*
 * Provides a graphics-layer block that turns content 135 degrees about the Z axis.
 */
package app.search2

import androidx.compose.ui.graphics.GraphicsLayerScope

class RotateLayerBlock {
	companion object {
		val rotateLayer: GraphicsLayerScope.() -> Unit = {
			rotationZ = 135.0f
		}
	}
}
