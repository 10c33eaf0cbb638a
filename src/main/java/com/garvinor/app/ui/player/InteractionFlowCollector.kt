/*
 * Turns a flow of Compose drag and press interactions into one isInteracting flag. The counts live
 * in Ref.IntRef holders that the caller passes in and owns. Each emit changes at most one count
 * and then recomputes the flag.
 */
package com.garvinor.app.ui.player

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// Counts active drags and presses; the controls count as interacting while either is held.
private class InteractionFlowCollector(
    private val dragCount: Ref.IntRef,
    private val pressCount: Ref.IntRef,
    private val isInteracting: MutableState<Boolean>,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Stop and Cancel events are clamped at zero, so an end with no matching start cannot make
        // a count negative; other interaction types change no count.
        when (value) {
            is DragInteraction.Start -> dragCount.element += 1
            is DragInteraction.Stop,
            is DragInteraction.Cancel,
            -> dragCount.element = maxOf(0, dragCount.element - 1)
            is PressInteraction.Press -> pressCount.element += 1
            is PressInteraction.Release,
            is PressInteraction.Cancel,
            -> pressCount.element = maxOf(0, pressCount.element - 1)
        }
        // For example, one held drag and no presses gives true, and the next Stop makes it false.
        isInteracting.value = dragCount.element > 0 || pressCount.element > 0
    }
}
