/*
 * Toggles one playlist's id in the shared selection set even when nothing is selected, unlike the
 * tap action, which opens the playlist in that case.
 */
package com.garvinor.app.ui.playlist

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.playlist.SavedPlaylist

internal class ToggleSelectedPlaylistAction(
    private val playlist: SavedPlaylist,
    private val selectedPlaylists: MutableState<Set<Long>>,
) : () -> Unit {
    override fun invoke() {
        // Set minus and plus build a new set, so {} with id 7 becomes {7}, and {7} becomes {}
        // again.
        setSelectedPlaylistIds(
            selectedPlaylists,
            if (playlist.id in selectedPlaylistIds(selectedPlaylists)) selectedPlaylistIds(selectedPlaylists) - playlist.id else selectedPlaylistIds(selectedPlaylists) + playlist.id,
        )
    }
}
