/*
 * Binds a track to the delete callback; invoking it fires a long-press haptic, then passes the
 * track on.
 */
package com.garvinor.app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class DeleteTrackAction(
    private val haptic: HapticFeedback,
    private val onDeleteTrack: (DownloadedTrackEntity) -> Unit,
    private val track: DownloadedTrackEntity,
) : () -> Unit {
  override fun invoke() {
    // The feedback fires before the callback runs, even if the callback then fails.
    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    this.onDeleteTrack.invoke(this.track)
  }
}
