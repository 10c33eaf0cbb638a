/*
 * Springs an Animatable to a whole-number target.
 */
package app.home

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/** Springs the animatable to the given value. */
suspend fun animatePulse(animatable: Animatable<Float, AnimationVector1D>, value: Long) {
    // Damping 0.5 overshoots before settling, and stiffness 50 makes it slow.
    animatable.animateTo(
        targetValue = value.toFloat(),
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 50f)
    )
}
