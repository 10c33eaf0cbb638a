/*
 * Handles a long press on a track. It fires haptic feedback and then stores that track in the
 * shared menu-target state for the screen to read.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.garvinor.app.data.generate.GeneratedTrack

internal class OpenTrackMenuAction(
    private val haptic: HapticFeedback,
    private val track: GeneratedTrack,
    private val menuTarget: MutableState<GeneratedTrack?>,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        menuTarget.value = track
    }
}
