/*
 * Handles a tap on a playlist: while any playlist is selected, the tap toggles this id in the
 * selection; with none selected, it opens the playlist.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.playlist.SavedPlaylist

internal class SelectOrOpenPlaylistAction(
    private val playlist: SavedPlaylist,
    private val onOpenPlaylist: (Long) -> Unit,
    private val selectedPlaylists: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        // Example: with selection {3}, tapping 5 gives {3, 5}, while tapping 3 gives {}, so the
        // next tap opens instead.
        if (selectedPlaylistIds(selectedPlaylists).isNotEmpty()) {
            setSelectedPlaylistIds(
                selectedPlaylists,
                if (playlist.id in selectedPlaylistIds(selectedPlaylists)) selectedPlaylistIds(selectedPlaylists) - playlist.id else selectedPlaylistIds(selectedPlaylists) + playlist.id,
            )
        } else {
            onOpenPlaylist(playlist.id)
        }
    }
}
