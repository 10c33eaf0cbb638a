/*
 * Shows a floating circular countdown badge for a sleep timer while `sleepTimerRemainingMs` is
 * non-null, and hides it with a fade and scale when the value becomes null. The badge can be
 * dragged within screen margins; while it is dragged, a close button appears near the bottom
 * centre. Releasing the badge over that button calls `onCloseTimer`, and a tap or a very short
 * drag calls `onCycleTimer`. Remembered state holds the badge position, the drag flags and the
 * largest duration seen, which the progress ring is measured against.
 */
package com.garvinor.app.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.hypot
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * A null remaining time hides the overlay, and zero still shows it; `onCloseTimer` does nothing
 * unless the caller supplies it.
 */
@Composable
fun DraggableSleepTimerOverlay(
    sleepTimerRemainingMs: Long?,
    onCycleTimer: () -> Unit,
    onCloseTimer: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val isVisible = sleepTimerRemainingMs != null

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(animationSpec = tween(250)) + scaleIn(animationSpec = tween(250), initialScale = 0f),
        exit = fadeOut(animationSpec = tween(250)) + scaleOut(animationSpec = tween(250), targetScale = 0f)
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val haptic = LocalHapticFeedback.current
            
            // While the exit animation runs, the content still recomposes with the new null value,
            // so this falls back to 0 and shows 00:00 as it shrinks away.
            val timerMs = sleepTimerRemainingMs ?: 0L
            // Splits milliseconds into clock fields, e.g. 3_725_000 ms gives hours 1, minutes
            // (125_000 / 60_000) = 2 and seconds (5_000 / 1000) = 5.
            val hours = (timerMs / (1000 * 60 * 60)).toInt()
            val minutes = ((timerMs % (1000 * 60 * 60)) / (1000 * 60)).toInt()
            val seconds = ((timerMs % (1000 * 60)) / 1000).toInt()
            
            // With the example above this gives "1:02:05"; 125_000 ms gives "02:05".
            val displayTime = if (hours > 0) {
                "%d:%02d:%02d".format(hours, minutes, seconds)
            } else {
                "%02d:%02d".format(minutes, seconds)
            }

            // The badge grows when the hour field appears so the longer h:mm:ss text fits; the
            // icon and font shrink for the same case further down.
            val timerSize = if (hours > 0) 74.dp else 64.dp
            val timerSizePx = with(density) { timerSize.toPx() }
            val maxWidthPx = with(density) { maxWidth.toPx() }
            val maxHeightPx = with(density) { maxHeight.toPx() }
            val edgeMarginPx = with(density) { 12.dp.toPx() }

            val minX = edgeMarginPx
            // With a 400 px wide screen at density 1, this is 400 - 64 - 12 = 324. `coerceAtLeast`
            // keeps max at or above min, since `coerceIn` throws when its bounds are reversed on
            // very small screens.
            val maxX = (maxWidthPx - timerSizePx - edgeMarginPx).coerceAtLeast(minX)
            val minY = with(density) { 60.dp.toPx() }
            // Keeps 60 dp clear at the top and 110 dp plus the badge height clear at the bottom.
            val maxY = (maxHeightPx - timerSizePx - with(density) { 110.dp.toPx() }).coerceAtLeast(minY)

            // Without remember keys this starting position is computed once per showing; later
            // changes to `maxX` do not move the badge until a drag clamps it again.
            var offsetX by remember { mutableFloatStateOf(maxX) }
            // The starting height is half the screen and is only clamped into minY..maxY once a
            // drag moves the badge.
            var offsetY by remember { mutableFloatStateOf(maxHeightPx / 2) }
            var isDragging by remember { mutableStateOf(false) }
            var dragDistance by remember { mutableFloatStateOf(0f) }
            var isOverCloseTarget by remember { mutableStateOf(false) }
            // Holds the largest remaining time seen so far; it starts at the first value and is at
            // least 1 so the fraction below never divides by zero.
            var initialDurationMs by remember { mutableLongStateOf(timerMs.coerceAtLeast(1L)) }

            val closeButtonSize = 64.dp
            val closeButtonSizePx = with(density) { closeButtonSize.toPx() }
            val closeTargetCenterX = maxWidthPx / 2f
            // The target sits 190 dp above the bottom but stays between minY and half a button
            // above the bottom edge, e.g. an 800 px screen at density 1 gives 610, inside 60..768.
            val closeTargetCenterY = (maxHeightPx - with(density) { 190.dp.toPx() }).coerceIn(
                minY,
                (maxHeightPx - closeButtonSizePx / 2f).coerceAtLeast(minY)
            )
            // The hit radius is larger than the 32 dp half-width of the button, so the target is
            // entered before the badge actually overlaps it.
            val closeHitRadiusPx = with(density) { 72.dp.toPx() }

            // Drives the button's grow effect while the badge hovers over it; applied through
            // `graphicsLayer` below.
            val closeScale by animateFloatAsState(
                targetValue = if (isOverCloseTarget) 1.18f else 1f,
                animationSpec = tween(150),
                label = "sleepTimerCloseScale"
            )

            // A longer timer extends the range the progress ring is measured against
            LaunchedEffect(timerMs) {
                // The value is only ever raised, so a countdown lowers the fraction while cycling
                // to a shorter timer is still measured against the larger value seen.
                if (timerMs > initialDurationMs) initialDurationMs = timerMs
            }

            // For example, 900_000 ms left against 1_800_000 ms gives 0.5; the clamp keeps the
            // ring within 0..1.
            val progressFraction = (timerMs.toFloat() / initialDurationMs.toFloat().coerceAtLeast(1f)).coerceIn(0f, 1f)
            val animatedSweep by animateFloatAsState(
                targetValue = progressFraction,
                animationSpec = tween(300, easing = FastOutSlowInEasing),
                label = "sleepTimerProgress"
            )

            // The offset lambda reads position state during placement, so dragging moves the badge
            // without recomposing its contents.
            Box(
                modifier = Modifier
                    .offset { IntOffset(offsetX.roundToInt(), offsetY.roundToInt()) }
                    .size(timerSize)
                    .pointerInput(Unit) {
                        // Drag callbacks only start after touch slop, so plain taps fall through
                        // to the tap detector below. The Unit key starts this block once, so it
                        // keeps the bounds, target centre and callbacks from the composition that
                        // started it.
                        detectDragGestures(
                            onDragStart = {
                                isDragging = true
                                dragDistance = 0f
                            },
                            onDragEnd = {
                                isDragging = false
                                if (isOverCloseTarget) {
                                    // Cleared so the close button's highlight drops before the
                                    // timer is closed.
                                    isOverCloseTarget = false
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    onCloseTimer()
                                } else if (dragDistance < 15f) {
                                    // A barely moved drag counts as a tap
                                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    // `dragDistance` sums the length of every move, not the net
                                    // displacement, so a drag that wanders and returns still
                                    // counts as a drag once the total reaches 15 px.
                                    onCycleTimer()
                                }
                            },
                            onDragCancel = {
                                isDragging = false
                                isOverCloseTarget = false
                            },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                dragDistance += hypot(dragAmount.x.toDouble(), dragAmount.y.toDouble()).toFloat()

                                offsetX = (offsetX + dragAmount.x).coerceIn(minX, maxX)
                                offsetY = (offsetY + dragAmount.y).coerceIn(minY, maxY)

                                val centerX = offsetX + timerSizePx / 2f
                                val centerY = offsetY + timerSizePx / 2f
                                val overTarget = hypot(
                                    (centerX - closeTargetCenterX).toDouble(),
                                    (centerY - closeTargetCenterY).toDouble()
                                ).toFloat() <= closeHitRadiusPx

                                if (overTarget && !isOverCloseTarget) {
                                    // Fires only on the transition into the target, not on each
                                    // move while inside it.
                                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                }
                                isOverCloseTarget = overTarget
                            }
                        )
                    }
                    .pointerInput(Unit) {
                        // Handles taps that never crossed touch slop; together with the short-drag
                        // rule above, both paths call `onCycleTimer` with the same haptic.
                        detectTapGestures(
                            onTap = {
                                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                onCycleTimer()
                            }
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                // Shadow rises while dragging to lift the badge visually.
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                        .border(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.25f), CircleShape),
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.95f),
                    shadowElevation = if (isDragging) 12.dp else 6.dp
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The ring reads the animated fraction through a lambda, so it eases
                        // toward each new value over 300 ms.
                        CircularProgressIndicator(
                            progress = { animatedSweep },
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(3.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 3.dp,
                            trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                            strokeCap = StrokeCap.Round
                        )
                        Row(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Timer,
                                contentDescription = "Sleep Timer",
                                modifier = Modifier.size(if (hours > 0) 12.dp else 14.dp),
                                tint = MaterialTheme.colorScheme.primary
                            )
                            Spacer(modifier = Modifier.width(3.dp))
                            // Tabular figures keep each digit the same width, so the text does not
                            // shift as seconds tick.
                            Text(
                                text = displayTime,
                                color = MaterialTheme.colorScheme.onSurface,
                                softWrap = false,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelMedium.copy(
                                    fontSize = if (hours > 0) 10.5.sp else 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFeatureSettings = "tnum"
                                )
                            )
                        }
                    }
                }
            }

            // Shown only during a drag; as a later child of the `BoxWithConstraints` it is drawn
            // above the badge.
            AnimatedVisibility(
                visible = isDragging,
                enter = fadeIn(animationSpec = tween(180)) + scaleIn(animationSpec = tween(180), initialScale = 0f),
                exit = fadeOut(animationSpec = tween(180)) + scaleOut(animationSpec = tween(180), targetScale = 0f)
            ) {
                Box(
                    modifier = Modifier
                        .offset {
                            // Centres the button on the same point the drag hit test measures
                            // against.
                            IntOffset(
                                (closeTargetCenterX - closeButtonSizePx / 2f).roundToInt(),
                                (closeTargetCenterY - closeButtonSizePx / 2f).roundToInt()
                            )
                        }
                        .size(closeButtonSize)
                        .graphicsLayer {
                            // Layer scaling does not change layout and scales around the centre,
                            // so the button grows in place.
                            scaleX = closeScale
                            scaleY = closeScale
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .border(
                                width = if (isOverCloseTarget) 2.dp else 1.dp,
                                color = if (isOverCloseTarget) {
                                    // Border, fill and icon tint switch to the error colours while
                                    // the badge is over the target, signalling that release will
                                    // close the timer.
                                    MaterialTheme.colorScheme.error
                                } else {
                                    MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f)
                                },
                                shape = CircleShape
                            ),
                        shape = CircleShape,
                        color = if (isOverCloseTarget) {
                            MaterialTheme.colorScheme.errorContainer
                        } else {
                            MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.95f)
                        },
                        shadowElevation = if (isOverCloseTarget) 12.dp else 6.dp
                    ) {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = "Cancel sleep timer",
                                modifier = Modifier.size(26.dp),
                                tint = if (isOverCloseTarget) {
                                    MaterialTheme.colorScheme.onErrorContainer
                                } else {
                                    MaterialTheme.colorScheme.onSurfaceVariant
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
