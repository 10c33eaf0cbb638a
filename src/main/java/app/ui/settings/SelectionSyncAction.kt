/*
 * Saves the ids of the current playlist selection with trackId and the enabled flag. If sync is
 * on, it then starts a sync, and runCatching discards any exception it throws.
 */
package app.ui.settings

private class SelectionSyncAction(
    private val viewModel: SettingsViewModel,
    private val trackId: Long,
    private val enabled: Boolean,
) {
    suspend fun run() {
        viewModel.ytMusicPreferences.selectionIds(
            viewModel.playlistSelectionState.value.map { it.id },
            enabled,
            trackId,
        )
        if (viewModel.syncEnabledState.value) {
            runCatching { viewModel.ytMusicSyncManager.sync("selection_change") }
        }
    }
}
