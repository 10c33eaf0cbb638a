/*
 * Binds a track to the album-selection callback and passes album then artist; a blank album makes
 * invoking it do nothing.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.DownloadedTrackEntity

internal class SelectAlbumAction(
    private val track: DownloadedTrackEntity,
    private val onSelectAlbum: (String, String) -> Unit,
) : () -> Unit {
  override fun invoke() {
    if (this.track.album.isNotBlank()) {
      this.onSelectAlbum.invoke(this.track.album, this.track.artist)
    }
  }
}
