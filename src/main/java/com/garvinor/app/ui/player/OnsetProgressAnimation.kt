package com.garvinor.app.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

// Resets the line's onset progress to 0f. While the line is active and the song is
// playing, it then animates toward 1f over `durationMs`.
private suspend fun animateOnsetProgress(
    isActive: Boolean,
    isPlaying: Boolean,
    onsetProgress: Animatable<Float, AnimationVector1D>,
    durationMs: Int = 480,
) {
    // Inactive or paused lines hold at 0 and start no animation.
    if (!isActive || !isPlaying) {
        onsetProgress.snapTo(0f)
        return
    }
    // Snapping first restarts each activation from 0 instead of resuming from a partial value.
    onsetProgress.snapTo(0f)
    onsetProgress.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = durationMs, easing = FastOutSlowInEasing),
    )
}
