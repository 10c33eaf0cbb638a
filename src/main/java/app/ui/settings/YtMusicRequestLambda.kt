/*
 * Updates the YouTube Music preferences in one DataStore edit, passing the playlist URL and
 * forceRefresh to toggleStoredIdSet.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit

private suspend fun YtMusicRequestLambda(
    viewModel: SettingsViewModel,
    playlistUrl: String,
    forceRefresh: Boolean
) {
        viewModel.ytMusicPreferences.store.edit { it.toggleStoredIdSet(playlistUrl, forceRefresh) }
    }
