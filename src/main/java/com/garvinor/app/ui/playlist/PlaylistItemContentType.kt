/*
 * Gives every track row the same content type, ignoring both items and index.
 */
package com.garvinor.app.ui.playlist

class PlaylistItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = "playlist_track"
}
