/*
 * Gives saved-playlist rows a content type that is always null for valid indexes.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.playlist.SavedPlaylist

private class PlaylistItemContentTypeLambda(
    private val items: List<SavedPlaylist>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = items[index]?.let { null }
}
