/*
 * Gives every album track row the same content type, whatever the index.
 */
package com.garvinor.app.ui.album

import com.garvinor.app.playback.PlayableTrack

class AlbumTrackContentType(
    private val items: List<PlayableTrack>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val track = items[index]
        return "album_track"
    }
}
