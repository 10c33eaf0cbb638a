/*
 * Collects equalizer preference state and hands each emitted value to the native engine's
 * applyState for as long as the flow emits.
 */
package app.playback2

import app.prefs.EqualizerPreferences
import com.garvinor.app.playback.NativeAudioEngine

// Forwards equalizer state changes to the native engine
class EqualizerEngineBinder(
    val equalizerPrefs: EqualizerPreferences,
    val engine: NativeAudioEngine,
) {
    suspend fun bind() {
        val eqSettingsFlow = equalizerPrefs.stateFlow

        eqSettingsFlow.collect { result ->
            engine.applyState(result)
        }
    }
}
