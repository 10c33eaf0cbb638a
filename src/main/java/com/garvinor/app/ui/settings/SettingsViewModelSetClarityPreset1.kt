/*
 * Applies a clarity preset to native audio, then saves the clamped index to settings.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.playback.ClarityPresets

suspend fun SettingsViewModel.applyClarityPreset(preset: Int) {
        // Clamping maps 7 to 3 and -1 to 0.
        val idx = preset.coerceIn(0, 3)
        applyNativeAudio { setClarityPreset(ClarityPresets.fromIndex(idx)) }
        settingsPreferences.setClarityPreset(idx)
    }
