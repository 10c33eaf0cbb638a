package com.garvinor.app.ui.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.unit.dp
import app.lastwave.dispatch.ConstantFalseLambda
import app.lastwave.dispatch.GlassContentLambda

/** Whether the liquid-glass look (theme setting) is on below this point; [LastWaveTheme] provides it. */
val LocalLiquidGlass: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf(ConstantFalseLambda)

/**
 * The glass chrome of a surface in [shape]: a faint fill with a light sheen at the top and a shade
 * at the bottom behind the content, and a thin light rim over it ([GlassContentLambda]). Without
 * [enabled] the modifier is returned unchanged.
 */
fun Modifier.liquidGlassChrome(shape: Shape, enabled: Boolean): Modifier = if (!enabled) this else drawWithCache {
    val outline = Path().apply { addOutline(shape.createOutline(size, layoutDirection, this@drawWithCache)) }
    val rimWidth = 1.dp.toPx()
    val draw = GlassContentLambda(
        outlinePath = outline,
        outerStrokeWidth = rimWidth * 2.5f,
        outerBrush = Brush.linearGradient(
            listOf(Color.White.copy(alpha = 0.38f), Color.White.copy(alpha = 0.06f), Color.White.copy(alpha = 0.20f)),
            start = Offset.Zero,
            end = Offset(size.width, size.height),
        ),
        innerStrokeWidth = rimWidth,
        fillColor = Color.White.copy(alpha = 0.04f),
        highlightBrush = Brush.verticalGradient(
            0f to Color.White.copy(alpha = 0.16f),
            0.45f to Color.White.copy(alpha = 0.03f),
            1f to Color.Transparent,
        ),
        shadowBrush = Brush.verticalGradient(
            0.55f to Color.Transparent,
            1f to Color.Black.copy(alpha = 0.10f),
        ),
    )
    onDrawWithContent { draw(this) }
}

/**
 * A clickable surface that carries the glass chrome: [glassModifier] (usually
 * [liquidGlassChrome]) is applied inside [modifier], so the chrome draws over the surface's
 * colour and around its content.
 */
@Composable
fun LiquidGlassSurface(
    onClick: () -> Unit,
    glassModifier: Modifier,
    modifier: Modifier = Modifier,
    shape: Shape,
    color: Color,
    contentColor: Color,
    content: @Composable () -> Unit,
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
    ) {
        Box(modifier = glassModifier, propagateMinConstraints = true) {
            content()
        }
    }
}
