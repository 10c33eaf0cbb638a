/*
 * Turns vertical drags on an equalizer slider into gains from -8 to 8 dB. A drag start sets the
 * dragging flag and seeds a running fraction from the current gain. Each move shifts that
 * fraction, clamps it, and maps it back to a snapped gain. End and cancel both clear the flag and
 * call the finished callback. Gain and callbacks are read through State at each event, so the
 * latest values are used.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class EqNativeSliderDragHandler(
    private val enabled: Boolean,
    private val isDragging: MutableState<Boolean>,
    private val currentOnChangeFinished: State<() -> Unit>,
    private val haptic: HapticFeedback,
    private val currentGain: State<Float>,
    private val currentOnGainChange: State<(Float) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // When disabled, the handler returns at once and no drag detection is installed.
        if (!enabled) return
        var dragFraction = 0f
        detectVerticalDragGestures(
            onDragStart = {
                isDragging.value = true
                dragFraction = (currentGain.value + 8f) / 16f
            },
            onDragEnd = {
                isDragging.value = false
                currentOnChangeFinished.value.invoke()
            },
            onDragCancel = {
                isDragging.value = false
                currentOnChangeFinished.value.invoke()
            },
        ) { change, dragAmount ->
            change.consume()
            // Dragging up gives a negative dragAmount, so the sign flip raises the gain; a drag of
            // the full height spans all 16 dB.
            val deltaFraction = -dragAmount / size.height
            // The running fraction starts from the gain, where 0 dB maps to 0.5, -8 to 0, +8 to 1;
            // e.g. 4 dB gives 0.75.
            val rawValue = dragFraction + deltaFraction
            val clamped = rawValue.coerceIn(0f, 1f)
            // Keeping the clamped value stops overshoot past either end from building up, so
            // reversing direction responds at once.
            dragFraction = clamped
            // Map back to -8..8 dB; snap to 0 near the centre, otherwise to half steps
            val newGain = (clamped * 8f * 2f - 8f).let { raw ->
                if (raw >= -0.3f && raw <= 0.3f) {
                    0f
                } else {
                    // For example, raw 2.3 gives round(4.6) = 5, which is 2.5 dB.
                    val halfSnapped = Math.round(raw * 2f) / 2f
                    halfSnapped
                }
            }
            // The callback fires only when the gain actually changes, so small moves within one
            // step send nothing.
            if (newGain != currentGain.value) {
                // The haptic tick fires only when the gain arrives at 0 from a nonzero value.
                if (newGain == 0f && currentGain.value != 0f) {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }
                currentOnGainChange.value.invoke(newGain)
            }
        }
    }
}
