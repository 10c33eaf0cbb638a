/*
 * Reads the saved equalizer and clarity settings once and pushes them into each native engine.
 * Each engine call is wrapped on its own, so one failing call doesn't stop the rest.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.first

internal suspend fun applySystemEffects(player: MusicPlayer, engines: List<NativeAudioEngine>) {
    // A failed read yields null, which skips that whole group of settings for every engine.
    val equalizer = runCatching { player.equalizerPreferences.settings.first() }.getOrNull()
    val misc = runCatching { player.settingsPreferences.settings.first() }.getOrNull()
    // Gains are applied only when all 15 bands are present
    val gains = equalizer?.gainsDb?.toFloatArray()?.takeIf { it.size == 15 }
    engines.forEach { engine ->
        gains?.let { bandGains ->
            runCatching {
                // Gains are still sent when the equalizer is disabled, with the flag false.
                engine.setEqualizer(equalizer?.enabled == true, bandGains)
            }
        }
        misc?.let { settings ->
            runCatching { engine.setStudioMasterClarity(settings.isStudioMasterClarityEnabled) }
            runCatching { engine.setClarityPreset(ClarityPresets.fromIndex(settings.clarityPreset)) }
            runCatching { engine.setClarityAtmosBypass(settings.clarityAtmosBypass) }
        }
    }
}
