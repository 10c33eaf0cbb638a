/*
 * Binds a track to the play callback; invoking it fires a long-press haptic, then hands the track
 * to the callback.
 */
package com.garvinor.app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class PlayTrackAction(
    private val haptic: HapticFeedback,
    private val onPlayTrack: (DownloadedTrackEntity) -> Unit,
    private val track: DownloadedTrackEntity,
) : () -> Unit {
  override fun invoke() {
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    this.onPlayTrack.invoke(this.track)
  }
}
