/*
 * Toggles a playlist's pinned flag. It writes the new value to the repository chosen by the id's
 * sign, then mirrors it into the view model's UI state. Every write uses the inverse of
 * playlist.isPinned as captured at construction, so the stored value, the list entry, the detail
 * entry and the message all agree.
 */
package app.playlist

import app.importer.SavedPlaylist
import kotlinx.coroutines.flow.update

class PlaylistPinCoroutine(
    private val playlist: SavedPlaylist,
    private val playlistId: Long,
    private val viewModel: PlaylistViewModel,
) {
    suspend fun run() {
        // Negative ids belong to YouTube Music playlists
        if (playlistId < 0L) {
            viewModel.ytMusicRepository.setPinned(!playlist.isPinned, playlistId)
        } else {
            viewModel.playlistRepository.setPinned(!playlist.isPinned, playlistId)
        }

        // After the flag changes, the list is re-sorted with the current sortMode, so a pin or
        // unpin can change the playlist's position.
        viewModel.uiStateFlow.update { current ->
            current.copy(
                playlists = current.playlists.map { candidate ->
                    if (candidate.id != playlistId) {
                        candidate
                    } else {
                        // Only the entry whose id matches is copied. All other playlists are kept
                        // as the same objects.
                        candidate.copy(isPinned = !playlist.isPinned)
                    }
                }.let { PlaylistViewModel.sortPlaylists(it, current.sortMode) },
                detailPlaylist = current.detailPlaylist?.takeIf { it.id == playlistId }?.copy(isPinned = !playlist.isPinned)
                    ?: current.detailPlaylist,
                message = if (!playlist.isPinned) "Playlist pinned to top" else "Playlist unpinned",
            )
        }

        // resetMessage(null) is called only for non-negative ids. For negative ids the message is
        // left in the UI state.
        if (playlistId >= 0L) {
            viewModel.resetMessage(null)
        }
    }
}
