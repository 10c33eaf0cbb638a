/*
 * Turns leftover vertical scroll into a damped, bounded offset and springs it back to zero after a
 * fling. onPostScroll accumulates into the shared float state, and onPostFling moves that value
 * into the Animatable and zeroes the state.
 */
package app.trackstats

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class ScrollSpringBehavior(
    private val offsetState: MutableFloatState,
    private val springAnimatable: Animatable<Float, AnimationVector1D>
) : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y != 0f) {
            // Damped overscroll offset, limited to +/-32
            val newOffset = offsetState.floatValue + available.y * 0.3f
            offsetState.floatValue = newOffset.coerceIn(-32f, 32f)
        }
        // Reports nothing consumed, so parent connections still receive the full remaining scroll.
        return Offset.Zero
    }
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        if (offsetState.floatValue != 0f) {
            // Hand the current offset to the spring and let it settle back to rest
            val currentOffset = offsetState.floatValue
            // Snapping before zeroing the state hands the displacement to the animatable, so it
            // does not jump to rest.
            springAnimatable.snapTo(currentOffset)
            offsetState.floatValue = 0f
            springAnimatable.animateTo(0f, spring(dampingRatio = 0.5f, stiffness = 200f))
        }
        // Leaves all fling velocity unconsumed for parents.
        return Velocity.Zero
    }
}
