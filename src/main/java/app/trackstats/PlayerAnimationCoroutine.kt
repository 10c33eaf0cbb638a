/*
 * Runs an animation by collecting flow into an AnimationCollector over animatable and the three
 * states. When collection ends normally, onFinished runs and then the animatable jumps to 0
 * without animation. When the coroutine is cancelled, it springs back to 0 instead.
 */
package app.trackstats

import U.d0_2
import U.e0_2
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import app.gesture.AnimationCollector
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class PlayerAnimationCoroutine(
    private val onFinished: () -> Unit,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val padding: e0_2,
    private val offsetState: d0_2,
    private val alphaState: d0_2
) {
    suspend fun animate(flow: Flow<Unit>) {
        try {
            flow.collect(AnimationCollector(animatable, padding, offsetState, alphaState, 3))
            onFinished()
            animatable.snapTo(0f)
        } catch (e: CancellationException) {
            // Khi bị hủy: đưa về 0 bằng hiệu ứng lò xo, không ném lại
            withContext(NonCancellable) {
                // NonCancellable lets the spring run after cancellation, which would otherwise
                // stop this suspending call at once.
                animatable.animateTo(0f, spring(dampingRatio = 0.5f, stiffness = 1500.0f))
            }
        }
    }
}
