/*
 * Wraps content in a predictive-back handler that turns system back-gesture events into a single
 * progress value and draws the content's transform from it. The handler coroutine writes the swipe
 * edge, the vertical pivot and the progress `p`. The outer Box records its height so touch
 * positions can become pivot fractions. The inner Box's graphicsLayer reads these values on each
 * recomposition, and a spring job carries a cancelled gesture back to zero.
 */
package com.garvinor.app.ui.common

import androidx.activity.BackEventCompat
import androidx.activity.compose.PredictiveBackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Predictive-back wrapper: while the system swipe-back gesture is in
 * progress, the wrapped content scales down and fades back to reveal the screen
 * behind it; on commit the transform resets and [onBack] fires. Cancelled gestures
 * spring back to the resting transform.
 */
@Composable
fun PredictiveBackScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    content: @Composable () -> Unit,
) {
    // Gesture progress, from 0 to 1; every visual change in the graphicsLayer is derived from it.
    val p = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Kept so the next gesture can cancel a running spring before it snaps `p`; otherwise two
    // coroutines would drive the same Animatable.
    var resetJob by remember { mutableStateOf<Job?>(null) }
    var edge by remember { mutableIntStateOf(BackEventCompat.EDGE_LEFT) }
    var pivotYPct by remember { mutableFloatStateOf(0.5f) }
    // Starts at 1 so that a gesture arriving before the first layout divides by 1 rather than 0.
    var heightPx by remember { mutableFloatStateOf(1f) }

    PredictiveBackHandler(enabled = enabled) { backEvent ->
        // Cancel any reset spring still running from a previous gesture.
        resetJob?.cancelAndJoin()
        resetJob = null
        try {
            backEvent.collect {
                edge = it.swipeEdge
                // Example: touchY 300 on a 1200 px box gives a pivot of 0.25, a quarter of the way
                // down.
                pivotYPct = (it.touchY / heightPx.coerceAtLeast(1f)).coerceIn(0f, 1f)
                p.snapTo(it.progress)
            }
            // Snap back to rest without animation before navigating away.
            p.snapTo(0f)
            onBack()
        } finally {
            // The finally block also runs when collect throws on a cancelled gesture. After a
            // commit `p` is already 0, so no spring starts. The spring uses the remembered scope
            // because the handler's own coroutine is ending.
            if (p.value > 0f) resetJob = scope.launch { p.animateTo(0f, spring(stiffness = Spring.StiffnessMediumLow)) }
        }
    }

    // At v = 0.5 the content is at scale 0.94, alpha 0.875, corner radius 16 dp and shifted 14 dp.
    val v = p.value
    // A swipe from the left edge pivots on the left side and slides the content left (negative X).
    // A swipe from the right edge does the reverse.
    val pivotXPct = if (edge == BackEventCompat.EDGE_RIGHT) 1f else 0f
    val slideDirection = if (edge == BackEventCompat.EDGE_RIGHT) 1f else -1f

    Box(
        modifier = modifier
            .fillMaxSize()
            .then(if (backgroundColor != Color.Transparent) Modifier.background(backgroundColor) else Modifier)
            .onGloballyPositioned { heightPx = it.size.height.toFloat() },
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    val scale = 1f - 0.12f * v
                    scaleX = scale
                    scaleY = scale
                    transformOrigin = TransformOrigin(pivotXPct, pivotYPct)
                    translationX = slideDirection * 28.dp.toPx() * v
                    alpha = 1f - 0.25f * v
                    shape = RoundedCornerShape(lerp(0.dp, 32.dp, v))
                    // Clipping and shadow apply only while the content is shrunk, so the resting
                    // screen is drawn untouched.
                    clip = v > 0f
                    shadowElevation = if (v > 0f) 24f else 0f
                },
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
    }
}
