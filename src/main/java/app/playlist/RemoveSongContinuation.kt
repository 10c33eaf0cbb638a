/*
 * Removes one track by index from a playlist, then records the outcome in the view model's UI
 * state. Negative ids go to the YouTube Music manager on the IO dispatcher, others to the local
 * repository; the open detail playlist is then replaced with the result, and only local playlists
 * are reloaded.
 */
package app.playlist

import app.importer.SavedPlaylist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RemoveSongContinuation(
    private val playlistId: Long,
    private val viewModel: PlaylistExportViewModel,
    private val index: Int,
    private val playlist: SavedPlaylist?
) {

    suspend fun invoke() {
        // Negative ids belong to YouTube Music playlists, the rest are stored locally
        val result: SavedPlaylist? = if (playlistId < 0L) {
            val ytMusic = viewModel.ytMusicLibraryManager
            withContext(Dispatchers.IO) {
                ytMusic.removeTrackFromPlaylist(playlistId, index)
            }
        } else {
            viewModel.playlistRepository.removeTrack(playlistId, index)
        }
        val currentState = viewModel.uiState
        // Compare-and-set loop: if uiState changes between the read and the write, the copy is
        // rebuilt from the fresh value instead of overwriting it.
        while (true) {
            val value = currentState.value
            // True only when both playlists exist and the result is shorter, e.g. 12 tracks before
            // and 11 after; local ids always get the success message.
            val removed = playlist != null && result != null && result.tracks.size < playlist.tracks.size
            val detail = value.detailPlaylist
            val updatedDetail = if (detail != null && detail.id == playlistId) {
                result ?: playlist
            } else {
                detail
            }
            if (currentState.compareAndSet(value, value.copy(
                    toastMessage = if (!removed && playlistId < 0L) "Couldn't remove song" else "Song removed from playlist",
                    detailPlaylist = updatedDetail
                ))) break
        }
        if (playlistId >= 0L) viewModel.loadPlaylist(null)
    }
}
