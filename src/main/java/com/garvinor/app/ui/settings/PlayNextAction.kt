/*
 * Binds a track to the play-next callback, so invoking it with no arguments passes that track on.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class PlayNextAction(
    private val onPlayNext: (DownloadedTrackEntity) -> Unit,
    private val track: DownloadedTrackEntity,
) : () -> Unit {
  override fun invoke() {
    this.onPlayNext.invoke(this.track)
  }
}
