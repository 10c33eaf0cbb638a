/*
 * Feeds the enhancements flag from the settings flow to the native engine, skipping repeated
 * values.
 */
package app.playback2

import app.prefs.SettingsPreferences
import com.garvinor.app.playback.NativeAudioEngine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

// Forwards the enhancement setting to the native engine
class NativeEngineBinder(val settings: SettingsPreferences, val engine: NativeAudioEngine) {
    suspend fun bind() {
        val settingsFlow = settings.settingsFlow
        // distinctUntilChanged forwards only transitions: emissions true, true, false call
        // setEnhancementsEnabled(true) and then setEnhancementsEnabled(false).
        val resolvedConfigFlow = settingsFlow
            .map { it.enhancementsEnabled }
            .distinctUntilChanged()

        resolvedConfigFlow.collect { enabled ->
            engine.setEnhancementsEnabled(enabled)
        }
    }
}
