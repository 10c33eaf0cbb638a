/*
 * Persists the sync selection: the include flag plus each library playlist ID, deduplicated in
 * first-seen order.
 */
package app.ui.settings

internal suspend fun SettingsViewModel.collectTrackIdsCoroutine(includeLiked: Boolean) {
    ytMusicPreferences.savePlaylistSyncSelection(
        includeSaved = includeLiked,
        selectedIds = ytLibraryState.value.mapTo(linkedSetOf()) { it.playlistId }
    )
}
