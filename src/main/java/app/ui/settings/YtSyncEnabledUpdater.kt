/*
 * Stores the sync flag, then creates SaveFlagAction only when the flag is enabled; runCatching
 * swallows any exception it throws.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit

private suspend fun YtSyncEnabledUpdater(
    viewModel: SettingsViewModel,
    enabled: Boolean
) {
        viewModel.ytMusicPreferences.store.edit { it.setSyncEnabled(enabled) }
        if (enabled) {
            runCatching {
                com.garvinor.app.data.ytmusic.SaveFlagAction("enabled")
            }
        }
    }
