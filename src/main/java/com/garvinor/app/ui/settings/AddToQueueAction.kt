/*
 * Binds one downloaded track to the add-to-queue callback, so invoking it with no arguments passes
 * that track on.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class AddToQueueAction(
    private val onAddToQueue: (DownloadedTrackEntity) -> Unit,
    private val track: DownloadedTrackEntity,
) : () -> Unit {
  override fun invoke() {
    this.onAddToQueue.invoke(this.track)
  }
}
