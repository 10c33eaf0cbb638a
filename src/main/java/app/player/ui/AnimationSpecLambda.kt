/*
 * Supplies a fixed set of animation callbacks as one class, each chosen by the integer kind given
 * to its constructor and exposed as a named companion instance. A single invoke casts its untyped
 * argument to what that kind expects (a content transition scope, a graphics layer or a number),
 * then returns a transition, returns an integer offset or changes the layer. Kind 8 builds a tab
 * transition that reuses kinds 4 to 7 as its slide offset functions.
 */
package app.player.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Any kind above 10 behaves like 10, and an argument of the wrong type throws a ClassCastException
 * at the cast.
 */
internal class AnimationSpecLambda(
    private val kind: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Cross-fades over 160 ms while the incoming content springs up from 96% scale, where
            // damping ratio 0.5 lets it overshoot slightly past full size. The outgoing content
            // shrinks to 96% on a plain tween. Kind 1 is the same but uses 70%.
            0 -> {
                val t = value as AnimatedContentTransitionScope<*>
                return (fadeIn(animationSpec = tween(durationMillis = 160)) + scaleIn(animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f), initialScale = 0.96f)) togetherWith (fadeOut(animationSpec = tween(durationMillis = 160)) + scaleOut(animationSpec = tween(durationMillis = 160), targetScale = 0.96f))
            }
            1 -> {
                val t = value as AnimatedContentTransitionScope<*>
                return (fadeIn(animationSpec = tween(durationMillis = 160)) + scaleIn(animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f), initialScale = 0.7f)) togetherWith (fadeOut(animationSpec = tween(durationMillis = 160)) + scaleOut(animationSpec = tween(durationMillis = 160), targetScale = 0.7f))
            }
            2 -> {
                value as String
                return Unit
            }
            3 -> {
                val ln = value as GraphicsLayerScope
                ln.scaleX = 1.35f
                ln.scaleY = 1.35f
                ln.alpha = 0.72f
                return Unit
            }
            // Offsets are a sixth of the full height passed in by the slide transition, and
            // integer division truncates toward zero. For example, a 600 px or 605 px height gives
            // 100 here and -100 for kinds 5 and 6.
            4 -> return (value as Number).toInt() / 6
            5 -> return -(value as Number).toInt() / 6
            6 -> return -(value as Number).toInt() / 6
            7 -> return (value as Number).toInt() / 6
            8 -> {
                val t = value as AnimatedContentTransitionScope<*>
                val enter: EnterTransition
                val exit: ExitTransition
                // Moving to any tab other than NOW_PLAYING slides the new content up from below
                // and the old content up and out. Returning to NOW_PLAYING reverses both
                // directions.
                if (t.targetState != PlayerTab.NOW_PLAYING) {
                    enter = slideInVertically(animationSpec = spring(dampingRatio = 1.0f, stiffness = 400f), initialOffsetY = OFFSET_FORWARD_IN as (Int) -> Int) + fadeIn(animationSpec = tween(300))
                    exit = slideOutVertically(animationSpec = tween(160), targetOffsetY = OFFSET_FORWARD_OUT as (Int) -> Int)
                } else {
                    enter = slideInVertically(animationSpec = spring(dampingRatio = 1.0f, stiffness = 400f), initialOffsetY = OFFSET_BACK_IN as (Int) -> Int) + fadeIn(animationSpec = tween(300))
                    exit = slideOutVertically(animationSpec = tween(160), targetOffsetY = OFFSET_BACK_OUT as (Int) -> Int)
                }
                // The exit gets its fade here, so it fades over 160 ms while the entrance fades
                // over 300 ms.
                return enter togetherWith (exit + fadeOut(animationSpec = tween(160)))
            }
            9 -> {
                val ln = value as GraphicsLayerScope
                // Shifts left by 8 dp converted to pixels, for example -22 px at density 2.75.
                ln.translationX = -(ln.density * 8)
                return Unit
            }
            10 -> return (value as Number).toInt()
            else -> return (value as Number).toInt()
        }
    }

    companion object {
        @JvmField val SCALE_FADE_SUBTLE = AnimationSpecLambda(0)
        @JvmField val SCALE_FADE_STRONG = AnimationSpecLambda(1)
        @JvmField val IGNORE_TEXT = AnimationSpecLambda(2)
        @JvmField val ENLARGED_DIM_LAYER = AnimationSpecLambda(3)
        @JvmField val OFFSET_FORWARD_IN = AnimationSpecLambda(4)
        @JvmField val OFFSET_FORWARD_OUT = AnimationSpecLambda(5)
        @JvmField val OFFSET_BACK_IN = AnimationSpecLambda(6)
        @JvmField val OFFSET_BACK_OUT = AnimationSpecLambda(7)
        @JvmField val TAB_TRANSITION = AnimationSpecLambda(8)
        @JvmField val SHIFT_LEFT_LAYER = AnimationSpecLambda(9)
        @JvmField val IDENTITY = AnimationSpecLambda(10)
        @JvmField val IDENTITY_ALT = AnimationSpecLambda(11)
    }
}
