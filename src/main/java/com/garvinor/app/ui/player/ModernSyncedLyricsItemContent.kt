/*
 * Renders one row of a lazy lyrics list, turning the shared active index into animated scale,
 * alpha, blur and vertical offset, plus two kinetic effects on the active row. invoke reads the
 * activeIndex and isDragged State values during composition, so a change in either recomposes each
 * visible row. Every derived value, along with the seek callback, styles, position supplier and
 * sub-line data, goes to ModernLyricsLineContent under a layout direction chosen for this line
 * alone.
 */
package com.garvinor.app.ui.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.LayoutDirection
import com.garvinor.app.data.lyrics.LyricLine
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * Composable lambda for a single lyric line inside [ModernSyncedLyricsList]: picks
 * the active/normal text style, kinetic styling animation, and tap-to-seek.
 */
internal class ModernSyncedLyricsItemContent(
    private val items: List<LyricLine>,
    private val isOverallRtl: Boolean,
    private val activeIndex: State<Int>,
    private val isPlaying: Boolean,
    private val isDragged: State<Boolean>,
    private val onSeek: (Long) -> Unit,
    private val accompanimentStyle: TextStyle,
    private val normalStyle: TextStyle,
    private val currentPositionMs: () -> Long,
    private val subLines: List<LyricSubLine>,
    private val subLineStyle: TextStyle,
    private val subReveal: () -> Float
) {
    @Suppress("CyclomaticComplexMethod", "LongParameterList", "LongMethod")
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val line = items[index]
        val active = activeIndex.value
        val isActive = index == active
        // With no active line (active below 0), no row counts as past, so every row takes the
        // upcoming offset further down.
        val isPast = if (active >= 0) index < active else false
        // Gap from the active line: index 5 with active 2 gives 3, which then indexes the falloff
        // tables, clamped to their last entry.
        val distance = abs(index - active)
        // The isNotEmpty guard keeps a line without syllables from counting as background, since
        // all returns true on an empty list.
        val isBgLine = line.syllables.isNotEmpty() && line.syllables.all { it.isBackground }
        // Blank or "♪" placeholder lines have no script of their own, so they follow the song's
        // overall direction.
        val isRtl = remember(line, isOverallRtl) {
            line.isRtl || (isOverallRtl && (line.text.isBlank() || line.text == "♪"))
        }

        // The active line grows to normal size; neighbors fall back to 98%.
        val scaleTarget = if (isActive) 1f else 0.98f
        val scale by animateFloatAsState(
            targetValue = scaleTarget,
            animationSpec = tween(
                durationMillis = 400,
                easing = LYRIC_EASE
            ),
            label = "modernLyricScale_$index"
        )
        val alpha by animateFloatAsState(
            targetValue = LINE_FALLOFF_ALPHA[distance.coerceAtMost(LINE_FALLOFF_ALPHA.lastIndex)],
            animationSpec = tween(
                durationMillis = 320,
                easing = FastOutSlowInEasing
            ),
            label = "modernLyricAlpha_$index"
        )
        // Blur applies only to inactive rows while an active line exists and the list is not being
        // dragged. In every other case the target is 0, so the row is sharp.
        val blurRadiusDp = if (!isActive && !isDragged.value && active >= 0) {
            LINE_FALLOFF_BLUR_DP[distance.coerceAtMost(LINE_FALLOFF_BLUR_DP.lastIndex)]
        } else {
            0f
        }
        val blurRadius by animateFloatAsState(
            targetValue = blurRadiusDp,
            animationSpec = tween(380, easing = FastOutSlowInEasing),
            label = "modernLyricBlur_$index"
        )

        // Kinetic styling: one-shot "push" pulse when this line becomes active.
        val push = remember { Animatable(0f) }
        // Keyed on active, so this effect restarts in every row on each line change. Only the row
        // that just became active, during playback and without a drag, runs the bouncy pulse.
        // Every other row snaps back to 0.
        LaunchedEffect(active) {
            if (isPlaying && !isDragged.value && index == active && active >= 0) {
                push.snapTo(0f)
                push.animateTo(
                    targetValue = 1f,
                    animationSpec = spring(
                        dampingRatio = Spring.DampingRatioMediumBouncy,
                        stiffness = Spring.StiffnessMediumLow
                    )
                )
            } else {
                push.snapTo(0f)
            }
        }

        // Kinetic styling: a travelling sine ride along the active line's length.
        val ride = remember { Animatable(0f) }
        // Restarts when this row gains or loses activity or playback toggles. Pausing or leaving
        // the line resets the ride to 0, so resuming replays it from the start.
        LaunchedEffect(isActive, isPlaying) {
            if (isActive && isPlaying) {
                ride.snapTo(0f)
                ride.animateTo(
                    targetValue = 1f,
                    animationSpec = tween(
                        durationMillis = RIDE_DURATION_MS,
                        easing = FastOutSlowInEasing
                    )
                )
            } else {
                ride.snapTo(0f)
            }
        }
        // Values at the very ends of the ride give 0, so the scale rests at exactly 1 before and
        // after the sweep. In between, the sine rises and falls once, peaking at ride 0.5.
        val rideValue = if (isActive && isPlaying && ride.value >= 0.001f && ride.value <= 0.999f) {
            sin(ride.value * PI.toFloat())
        } else {
            0f
        }
        // At ride 0.5, sin(π/2) = 1, so pushScale is 1.02 and an active row with scale 1 displays
        // at 1.02.
        val pushScale = 1f + 0.02f * rideValue
        val displayScale = scale * pushScale

        // Active rows lift by 3.5, past rows by 1.5, and upcoming rows drop by 3.5. The spring
        // retargets smoothly when the active line moves mid-animation.
        val translationY by animateFloatAsState(
            targetValue = if (isActive) {
                -3.5f
            } else if (isPast) {
                -1.5f
            } else {
                3.5f
            },
            animationSpec = spring(
                dampingRatio = 0.82f,
                stiffness = 400f
            ),
            label = "modernLyricTransY_$index"
        )

        val lineDirection = if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr
        CompositionLocalProvider(LocalLayoutDirection provides lineDirection) {
            ModernLyricsLineContent(
                isRtl = isRtl,
                displayScale = displayScale,
                translationY = translationY,
                pushProgress = push,
                blurRadius = blurRadius,
                alpha = alpha,
                isBgLine = isBgLine,
                isActive = isActive,
                onSeek = onSeek,
                line = line,
                accompanimentStyle = accompanimentStyle,
                normalStyle = normalStyle,
                currentPositionMs = currentPositionMs,
                subLines = subLines,
                index = index,
                subLineStyle = subLineStyle,
                subReveal = subReveal
            )
        }
    }
}
