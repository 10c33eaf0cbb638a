/*
 * Stores a crossfade duration in the settings data store, clamped to 1..10, so 15 is saved as 10.
 */
package app.ui.settings

import androidx.datastore.preferences.core.edit
import app.prefs.SetCrossfadeSeconds

private class ClampedValueCoroutine(
    private val host: SettingsViewModel,
    private val value: Int,
) {
    suspend operator fun invoke() {
        host.settingsPreferences.dataStore.edit(SetCrossfadeSeconds(value.coerceIn(1, 10)))
    }
}
