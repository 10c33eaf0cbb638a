package com.garvinor.app.ui.settings

import com.garvinor.app.playback.NativeAudioEngine

/**
 * Runs [block] against the [NativeAudioEngine] obtained from the view model.
 */
internal class ApplyNativeAudioAction(
    private val block: (NativeAudioEngine) -> Unit,
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke() {
        // The engine is fetched on each call, not captured at construction.
        block(viewModel.audioEngine.get())
    }
}
