package com.garvinor.app.ui.settings

// Sync failures after connecting are swallowed; the result is not used.
internal suspend fun SettingsViewModel.syncAfterConnect() {
    // Any exception from syncNow is caught and ignored, so connecting still succeeds.
    runCatching {
        ytMusicSyncManager.syncNow("connected")
    }
}
