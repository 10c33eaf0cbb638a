package app.ui.settings

import androidx.datastore.preferences.core.edit
import app.prefs.SetCrossfadeEnabled

private class SetPlaylistFlagCoroutine(
    private val host: SettingsViewModel,
    private val enabled: Boolean,
) {
    /**
     * Writes the flag through the crossfade-enabled preference edit, whatever the class name
     * suggests.
     */
    suspend operator fun invoke() {
        val preferences = host.settingsPreferences
        preferences.dataStore.edit(SetCrossfadeEnabled(enabled))
    }
}
