/*
 * Loads one playlist with its tracks, from the library manager or the local repository depending
 * on the id's sign, and merges it into the UI state. The loading flag is set before the lookup and
 * cleared in the same update that stores the result.
 */
package app.playlist

import kotlinx.coroutines.flow.update

/**
 * Load full track list for a playlist.
 */
private suspend fun loadTrackEffect(
    viewModel: PlaylistExportViewModel,
    playlistId: Long,
) {
    viewModel.uiState.update { s -> s.copy(isLoadingTracks = true) }

    val detailPlaylist = if (playlistId < 0) {
        // Negative ids come from the YouTube Music library
        viewModel.ytMusicLibraryManager.loadPlaylist(playlistId) { viewModel.onLibraryChanged() }
    } else {
        viewModel.playlistRepository.findById(playlistId)
    }

    viewModel.uiState.update { s ->
        val updatedPlaylists = if (detailPlaylist != null) {
            // A playlist whose id is already listed replaces the old entry in place, keeping list
            // order; an unknown id is appended.
            val existing = s.playlists.find { it.id == detailPlaylist.id }
            if (existing != null) {
                s.playlists.map { if (it.id == detailPlaylist.id) detailPlaylist else it }
            } else {
                s.playlists + detailPlaylist
            }
        } else s.playlists
        // If no playlist was found, the previous detail playlist is kept.
        s.copy(
            isLoadingTracks = false,
            playlists = updatedPlaylists,
            detailPlaylist = detailPlaylist ?: s.detailPlaylist,
        )
    }

    // Prefetch artwork for the first loaded tracks
    if (detailPlaylist != null && detailPlaylist.tracks.isNotEmpty()) {
        val keysToFetch = detailPlaylist.tracks.take(10).map { track ->
            track.name to track.artist
        }
        viewModel.artworkRepository.prefetch(keysToFetch)
    }
}
