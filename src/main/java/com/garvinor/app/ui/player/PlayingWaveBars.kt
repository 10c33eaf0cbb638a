package com.garvinor.app.ui.player

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The "now playing" mark: three bars rising and falling out of step, drawn over a strip of
 * [trackColor] (transparent by default).
 */
@Composable
fun PlayingWaveBars(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = Color.Transparent,
) {
    val transition = rememberInfiniteTransition(label = "playingWaveBars")
    val heights = listOf(520, 380, 640).mapIndexed { i, period ->
        transition.animateFloat(
            initialValue = 0.25f + 0.2f * i,
            targetValue = 1f - 0.15f * i,
            animationSpec = infiniteRepeatable(tween(period, easing = LinearEasing), RepeatMode.Reverse),
            label = "bar$i",
        )
    }
    Canvas(modifier.size(width = 14.dp, height = 12.dp)) {
        if (trackColor != Color.Transparent) drawRect(trackColor)
        val barWidth = size.width / 5f
        heights.forEachIndexed { i, fraction ->
            val h = size.height * fraction.value
            drawRoundRect(
                color = color,
                topLeft = Offset(barWidth * (2 * i), size.height - h),
                size = Size(barWidth, h),
                cornerRadius = CornerRadius(barWidth / 2f),
            )
        }
    }
}
