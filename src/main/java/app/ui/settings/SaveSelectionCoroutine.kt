/*
 * Persists the chosen playlist ids, either all current playlists or none, then asks the sync
 * manager to sync if sync is enabled. Because run is a suspend function, it must be called from a
 * coroutine.
 */
package app.ui.settings

private class SaveSelectionCoroutine(
    private val includeSelection: Boolean,
    private val viewModel: SettingsViewModel
) {

    suspend fun run() {
        val preferences = viewModel.ytMusicPreferences
        val selected = if (includeSelection) {
            val playlists = viewModel.playlistsState.value
            // toSet drops duplicate ids.
            playlists.map { it.id }.toSet()
        } else {
            emptySet()
        }
        preferences.saveLongSet(selected)
        if (!viewModel.syncEnabledState.value) return
        // A failed sync is ignored; the selection is already saved
        runCatching { viewModel.ytMusicSyncManager.sync("selection_change") }
    }
}
