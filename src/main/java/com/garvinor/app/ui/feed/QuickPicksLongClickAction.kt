/*
 * Handles a long press on a quick-picks track by triggering haptic feedback and then passing the
 * track and its overall index to a callback.
 */
package com.garvinor.app.ui.feed

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class QuickPicksLongClickAction(
    private val haptics: HapticFeedback,
    private val onLongClick: (YouTubeMusicTrack, Int) -> Unit,
    private val track: YouTubeMusicTrack,
    private val overallIndex: Int
) : () -> Unit {
    override fun invoke() {
        // Feedback is triggered before the callback runs.
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        onLongClick(track, overallIndex)
    }
}
