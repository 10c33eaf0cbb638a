/*
 * Adds a vertical rubber-band overscroll to any modifier. A nested-scroll connection turns the
 * vertical drag left over by the scrollable into a damped, clamped offset. When a fling ends, that
 * offset is handed to a spring animation that returns it to zero. A graphics layer moves the
 * content by whichever of the two values is active. A separate helper removes the platform's own
 * overscroll effect.
 */
package com.garvinor.app.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Velocity

@Composable
fun Modifier.wobbleOverscroll(): Modifier {
    // Drag offset in pixels; it is cleared as soon as the spring takes it over.
    val rawDelegate = remember { mutableFloatStateOf(0f) }
    val settleAnim = remember { Animatable(0f) }
    val connection = remember {
        object : NestedScrollConnection {
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Example: 50px of unconsumed drag adds 15px, and about 107px of leftover drag
                // reaches the 32px limit.
                if (available.y != 0f) {
                    // Rubber-band: damps the leftover drag and clamps the offset to ±32px
                    rawDelegate.floatValue = (rawDelegate.floatValue + available.y * 0.3f)
                        .coerceIn(-32f, 32f)
                }
                // Reports that nothing was consumed.
                return Offset.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                if (rawDelegate.floatValue != 0f) {
                    // The spring snaps to the current offset before the drag value is cleared, so
                    // the layer moves on from the same position without a jump.
                    settleAnim.snapTo(rawDelegate.floatValue)
                    rawDelegate.floatValue = 0f
                    settleAnim.animateTo(
                        targetValue = 0f,
                        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                    )
                }
                return Velocity.Zero
            }
        }
    }
    val layerBlock: GraphicsLayerScope.() -> Unit = remember(settleAnim) {
        {
            // A nonzero drag value takes priority; otherwise the spring's value is shown.
            val offset = if (rawDelegate.floatValue != 0f) rawDelegate.floatValue else settleAnim.value
            translationY = offset
            // Clipping is on only while the content is displaced.
            clip = offset != 0f
        }
    }

    return this
        .nestedScroll(connection)
        .graphicsLayer(layerBlock)
}

/** Disables the platform overscroll effect for [content]. */
@Composable
fun WithoutPlatformOverscroll(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) { content() }
}
