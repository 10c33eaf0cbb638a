/*
 * Runs SetLyricsAnimation on the given AudioQuality value, on the dispatcher held by the holder's
 * settings preferences.
 */
package app.ui.settings

import app.prefs.AudioQuality
import app.prefs.SetLyricsAnimation
import kotlinx.coroutines.withContext

class DeletePlaylistAction(
    private val holder: SettingsViewModel,
    private val playlist: AudioQuality
) {

    suspend operator fun invoke() {
        withContext(holder.settingsPreferences.dispatcher) {
            SetLyricsAnimation(playlist).invoke()
        }
    }
}
