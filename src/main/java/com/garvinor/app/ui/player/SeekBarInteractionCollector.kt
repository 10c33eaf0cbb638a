/*
 * Tracks whether the user is touching a seek bar by counting drag and press interactions from an
 * interaction flow. After each event it sets the shared flag true while either count is above
 * zero. The counters are Ref holders supplied by the caller, so their values persist between
 * emissions.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

internal class SeekBarInteractionCollector(
    private val dragCount: Ref.IntRef,
    private val pressCount: Ref.IntRef,
    private val isInteracting: MutableState<Boolean>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is DragInteraction.Start -> dragCount.element++
            is DragInteraction.Stop, is DragInteraction.Cancel -> {
                // Clamped at zero so an extra stop or cancel cannot drive the count negative and
                // hide a later drag.
                dragCount.element = (dragCount.element - 1).coerceAtLeast(0)
            }
            is PressInteraction.Press -> pressCount.element++
            is PressInteraction.Release, is PressInteraction.Cancel -> {
                pressCount.element = (pressCount.element - 1).coerceAtLeast(0)
            }
        }
        setSeekBarInteracting(
            isInteracting = isInteracting,
            value = dragCount.element > 0 || pressCount.element > 0
        )
    }
}
