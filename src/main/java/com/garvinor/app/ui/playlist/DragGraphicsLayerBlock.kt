/*
 * Sets the drawing properties of one list row. While it is dragged, the row follows the shared
 * vertical offset, gains a shadow, grows by 2.5 percent and turns slightly transparent. Otherwise
 * every property goes back to neutral.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class DragGraphicsLayerBlock(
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
