/*
 * Binds a track to the artist-selection callback and passes only the track's artist string.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class SelectTrackArtistAction(
    private val onSelectArtist: (String) -> Unit,
    private val track: DownloadedTrackEntity,
) : () -> Unit {
  override fun invoke() {
    this.onSelectArtist.invoke(this.track.artist)
  }
}
