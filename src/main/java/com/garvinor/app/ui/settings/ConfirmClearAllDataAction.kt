package com.garvinor.app.ui.settings

// Stops playback and clears the player as part of clearing all app data.
internal class ConfirmClearAllDataAction(
    private val viewModel: SettingsViewModel,
) {
    suspend operator fun invoke() {
        // The autoplay seed is kept while playback and queue are cleared.
        viewModel.musicPlayer.stopAndClear(preserveAutoplaySeed = true)
    }
}
