/*
 * Runs LiquidGlassWriter with the force flag on the dispatcher of the holder's theme preferences.
 */
package app.ui.settings

import app.prefs.LiquidGlassWriter
import kotlinx.coroutines.withContext

class SyncLibraryAction(
    private val holder: SettingsViewModel,
    private val force: Boolean
) {

    suspend operator fun invoke() {
        withContext(holder.themeRepository.themePreferences.dispatcher) {
            LiquidGlassWriter(force).invoke()
        }
    }
}
