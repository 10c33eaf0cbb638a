/*
 * Toggles whether a local playlist is part of the YouTube Music sync selection. It runs a sync
 * when sync is enabled and then posts a message about the change.
 */
package app.playlist

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class SyncToggleCoroutine(
    private val viewModel: PlaylistViewModel,
    private val playlistId: Long,
) {
    suspend fun run() {
        val allLocalIds = viewModel.playlistRepository.getPlaylists().map { it.id }
        // Without a stored selection every local playlist counts as selected
        val selectedIds = viewModel.ytMusicPreferences.syncedSelection.first() ?: allLocalIds.toSet()
        // For example, with no stored selection and local playlists 3 and 5, toggling 5 finds it
        // selected and removes it.
        val isSelected = selectedIds.contains(playlistId)

        viewModel.ytMusicPreferences.setSelectedIds(allLocalIds, !isSelected, playlistId)
        if (viewModel.ytMusicPreferences.syncEnabled.first()) {
            // runCatching discards any sync failure, so the message below is still posted.
            runCatching { viewModel.ytMusicSyncManager.sync(reason = "selection_change") }
        }

        viewModel.uiStateFlow.update {
            it.copy(message = if (!isSelected) "Playlist added to YouTube Music sync" else "Playlist removed from YouTube Music sync")
        }
    }
}
