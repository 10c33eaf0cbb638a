/*
 * Saves every current playlist id, or none, as the sync selection. When sync is enabled it then
 * syncs at once and ignores any failure.
 */
package com.garvinor.app.ui.settings

internal suspend fun SettingsViewModel.selectAllPlaylistsForSync(selected: Boolean) {
    val selectedIds = if (selected) allPlaylists.value.map { it.id }.toSet() else emptySet()
    ytMusicPreferences.setSyncedPlaylistIds(selectedIds)
    if (ytSyncEnabled.value) {
        runCatching { ytMusicSyncManager.syncNow(trigger = "selection_change") }
    }
}
