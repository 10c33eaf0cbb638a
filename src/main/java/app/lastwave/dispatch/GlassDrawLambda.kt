/*
 * Builds ambient glow brushes in a CacheDrawScope and returns a DrawResult that paints them behind
 * the node's content. Because drawWithCache reruns this only when the size or read state changes,
 * the brushes are reused across frames. Kind 0 gives four layers sized from the larger side, and
 * any other kind gives two. GlassBackdrop passes kind 0 with the primary and tertiary colours.
 */
package app.lastwave.dispatch

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** Builds the ambient glow layers drawn behind liquid glass content; [kind] selects the layout. */
class GlassDrawLambda(
    val kind: Int,
    val primaryColor: Color,
    val secondaryColor: Color,
) : (CacheDrawScope) -> DrawResult {
    override fun invoke(scope: CacheDrawScope): DrawResult {
        return when (kind) {
        0 -> {
                // base is the larger dimension, floored at 1 so that a zero-size layout still
                // gives positive radii. For 400x800, base is 800, which makes the radii 680 for
                // the top light, 600 for the bottom glow and 720 for the accent.
                val base = maxOf(scope.size.width, scope.size.height).coerceAtLeast(1f)
                // The centre sits 18% across and 14% down, which is (72,112) at 400x800, and the
                // colour fades from 0.18 alpha to transparent.
                val topLightBrush = Brush.radialGradient(
                    colors = listOf(
                        primaryColor.copy(alpha = 0.18f),
                        primaryColor.copy(alpha = 0.055f),
                        primaryColor.copy(alpha = 0f)
                    ),
                    center = Offset(
                        scope.size.width * 0.18f,
                        scope.size.height * 0.14f
                    ),
                    radius = 0.85f * base
                )
                val bottomGlowBrush = Brush.radialGradient(
                    colors = listOf(
                        secondaryColor.copy(alpha = 0.14f),
                        secondaryColor.copy(alpha = 0.045f),
                        secondaryColor.copy(alpha = 0f)
                    ),
                    center = Offset(
                        scope.size.width * 0.87f,
                        scope.size.height * 0.52f
                    ),
                    radius = 0.75f * base
                )
                // The centre is at 102% of the height, just below the bottom edge, so only the
                // upper part of this glow shows.
                val accentGlowBrush = Brush.radialGradient(
                    colors = listOf(
                        primaryColor.copy(alpha = 0.11f),
                        primaryColor.copy(alpha = 0f)
                    ),
                    center = Offset(
                        scope.size.width * 0.52f,
                        scope.size.height * 1.02f
                    ),
                    radius = base * 0.9f
                )
                // The band runs diagonally from the left edge at 78% height to the right edge at
                // 18% height; its transparent ends leave only the middle tinted.
                val baseShadeBrush = Brush.linearGradient(
                    colors = listOf(
                        Color.Transparent,
                        primaryColor.copy(alpha = 0.035f),
                        secondaryColor.copy(alpha = 0.045f),
                        Color.Transparent,
                    ),
                    start = Offset(
                        0f,
                        scope.size.height * 0.78f
                    ),
                    end = Offset(
                        scope.size.width,
                        scope.size.height * 0.18f
                    )
                )
                scope.onDrawBehind {
                    drawRect(brush = topLightBrush)
                    drawRect(brush = bottomGlowBrush)
                    drawRect(brush = accentGlowBrush)
                    drawRect(brush = baseShadeBrush)
                }
            }
        else -> {
                // Here each radius is floored at 1 after scaling. For 400x800 the sheen radius is
                // 864, centred at (232,368), and the glow radius is 576, centred at (152,624).
                val sheenCenterX = scope.size.width * 0.58f
                val sheenCenterY = scope.size.height * 0.46f
                val sheenRadius = (scope.size.width.coerceAtLeast(scope.size.height) * 1.08f).coerceAtLeast(1f)
                val glowCenterX = scope.size.width * 0.38f
                val glowCenterY = scope.size.height * 0.78f
                val glowRadius = (scope.size.width.coerceAtLeast(scope.size.height) * 0.72f).coerceAtLeast(1f)
                val lowerGlowBrush = Brush.radialGradient(
                    colors = listOf(
                        primaryColor.copy(alpha = 0.13f),
                        primaryColor.copy(alpha = 0.045f),
                        primaryColor.copy(alpha = 0f)
                    ),
                    center = Offset(
                        glowCenterX,
                        glowCenterY
                    ),
                    radius = glowRadius
                )
                val sheenBrush = Brush.radialGradient(
                    colors = listOf(
                        secondaryColor.copy(alpha = 0.23f),
                        secondaryColor.copy(alpha = 0.07f),
                        secondaryColor.copy(alpha = 0f)
                    ),
                    center = Offset(
                        sheenCenterX,
                        sheenCenterY
                    ),
                    radius = sheenRadius
                )
                // The sheen is drawn after the lower glow, so where the two overlap the secondary
                // colour lies on top.
                scope.onDrawBehind {
                    drawRect(brush = lowerGlowBrush)
                    drawRect(brush = sheenBrush)
                }
            }
        }
    }
}
