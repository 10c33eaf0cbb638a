package app.playlist

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Open playlist export screen, optionally with a selected playlist.
 */
private suspend fun openPlaylistEffect(
    viewModel: PlaylistExportViewModel,
    selectedId: Long?,
) {
    val repo = viewModel.ytMusicLibraryManager

    viewModel.uiState.update { s -> s.copy(isLoading = true) }

    // Wait for the library manager before reading its playlists
    repo.libraryFlow.first { !it }

    val localPlaylists = viewModel.playlistRepository.getAll()
    val playlistsToShow = PlaylistExportViewModel.sortPlaylists(
        repo.library.playlists.value + localPlaylists,
        viewModel.uiState.value.sortMode,
    )

    // With no explicit id, the newest playlist by createdAtMillis is selected. This is null when
    // the list is empty.
    val selectedPlaylistId: Long? = selectedId ?: playlistsToShow.maxByOrNull { it.createdAtMillis }?.id

    viewModel.uiState.update { s ->
        val current = s.detailPlaylist
        val currentId = current?.id
        // Refresh the open detail playlist from the new list when it has a real id
        val refreshed = if (currentId != null && currentId >= 0) {
            playlistsToShow.find { it.id == currentId }
        } else current
        s.copy(
            isLoading = false,
            playlists = playlistsToShow,
            expandedStates = if (selectedId != null) setOf(selectedId) else s.expandedStates,
            selectedPlaylistId = selectedPlaylistId,
            showPlaylistTracksDialog = selectedId != null,
            detailPlaylist = refreshed ?: current,
        )
    }

    // Prefetch artwork for the first tracks of the selected playlist
    if (selectedId != null) {
        playlistsToShow.find { it.id == selectedId }?.let { selected ->
            val keysToFetch = selected.tracks.take(6).map { track ->
                track.name to track.artist
            }
            viewModel.artworkRepository.prefetch(keysToFetch)
        }
    }

    // Make sure the library is loaded
    repo.ensureLoaded()

    // Sync failures are ignored here
    kotlin.runCatching {
        viewModel.ytMusicSyncManager.sync("playlist_open")
    }
}
