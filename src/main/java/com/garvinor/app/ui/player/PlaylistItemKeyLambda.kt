/*
 * Builds each saved-playlist row's lazy-list key by passing its index and playlist to key.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.playlist.SavedPlaylist

private class PlaylistItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<SavedPlaylist>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = key(index, items[index])
}
