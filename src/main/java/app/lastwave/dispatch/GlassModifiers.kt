/*
 * Holds the glass-flag composition local and a modifier that adds a cached draw only when enabled
 * is true; otherwise the receiver modifier is returned unchanged.
 */
package app.lastwave.dispatch

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Shape
import app.home.ui.ActionHandler

/** Whether liquid glass effects are enabled in the current composition. */
val glassLocal: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf(ConstantFalseLambda)

fun Modifier.liquidGlass(
    shape: Shape,
    enabled: Boolean,
): Modifier = if (enabled) drawWithCache(ActionHandler(26, shape)) else this
