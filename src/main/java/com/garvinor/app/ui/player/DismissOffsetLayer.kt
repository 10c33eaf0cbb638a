/*
 * Graphics-layer block for a queue row. While the row is dragged, it follows the vertical drag
 * offset and looks lifted through shadow, slight enlargement and transparency; otherwise every
 * property returns to rest.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

private class DismissOffsetLayer(
    private val isDragging: Boolean,
    private val dragOffsetY: MutableFloatState,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationY = if (isDragging) dragOffsetY.floatValue else 0f
        graphicsLayer.shadowElevation = if (isDragging) 18f else 0f
        val scale = if (isDragging) 1.025f else 1f
        graphicsLayer.scaleX = scale
        graphicsLayer.scaleY = scale
        graphicsLayer.alpha = if (isDragging) 0.96f else 1f
    }
}
