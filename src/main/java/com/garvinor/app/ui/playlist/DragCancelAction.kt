/*
 * Clears the shared drag state when a drag is cancelled by stopping and clearing any edge
 * auto-scroll job and resetting the dragged index and the offset.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Job

internal class DragCancelAction(
    private val edgeScrollJob: MutableState<Job?>,
    private val draggingIndex: MutableIntState,
    private val dragOffsetY: MutableFloatState,
) : () -> Unit {
    override fun invoke() {
        // Stop any running edge auto-scroll
        edgeScrollJob.value?.cancel()
        edgeScrollJob.value = null
        // -1 means that no row is being dragged.
        draggingIndex.intValue = -1
        dragOffsetY.floatValue = 0f
    }
}
