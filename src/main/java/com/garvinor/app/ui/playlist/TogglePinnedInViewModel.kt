/*
 * Flips a playlist's pinned flag and stores it in the library manager or the repository, depending
 * on the id's sign. It then updates the state's list, detail playlist and message, and reloads
 * local playlists.
 */
package com.garvinor.app.ui.playlist

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.flow.update

internal suspend fun PlaylistViewModel.togglePinnedInViewModel(
  playlist: SavedPlaylist,
  playlistId: Long,
) {
  val nextPinned = !playlist.isPinned
  // Negative ids belong to YouTube Music library playlists; the rest are stored locally.
  if (playlistId < 0L) {
    ytMusicLibraryManager.togglePinned(playlistId, nextPinned)
  } else {
    playlistRepository.setPinned(playlistId, nextPinned)
  }
  // The list is re-sorted with the current sort mode because the changed flag can move the item.
  _uiState.update { state ->
    val updatedPlaylists = state.playlists.map { item ->
      if (item.id == playlistId) item.copy(isPinned = nextPinned) else item
    }
    state.copy(
      playlists = sortPlaylists(updatedPlaylists, state.sortMode),
      detailPlaylist = state.detailPlaylist
        ?.takeIf { it.id == playlistId }
        ?.copy(isPinned = nextPinned)
        ?: state.detailPlaylist,
      message = if (nextPinned) "Playlist pinned to top" else "Playlist unpinned",
    )
  }
  // Only locally stored playlists, those with non-negative ids, trigger a reload.
  if (playlistId >= 0L) {
    load()
  }
}
