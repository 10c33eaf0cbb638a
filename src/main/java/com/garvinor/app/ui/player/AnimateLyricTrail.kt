package com.garvinor.app.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

// Lines just after the active one get an offset that springs back to zero, staggered by distance.
private suspend fun animateLyricTrail(
    index: Int,
    isPlaying: Boolean,
    trail: Animatable<Float, AnimationVector1D>,
    activeIndex: State<Int>,
    isDragged: State<Boolean>,
) {
    val distance = index - activeIndex.value
    // Only lines 0 to 6 places after the active one animate, and never while dragging or when the
    // first line is active.
    val eligible = isPlaying && !isDragged.value && activeIndex.value > 0 && distance in 0 until 7
    if (!eligible) {
        if (trail.value != 0f) trail.snapTo(0f)
    } else {
        // Start offset grows with distance, e.g. distance 2 gives 13f, and its delay is 76 ms.
        trail.snapTo(distance * 3f + 7f)
        delay(distance * 38L)
        trail.animateTo(0f, spring(dampingRatio = 0.72f, stiffness = 180f))
    }
}
