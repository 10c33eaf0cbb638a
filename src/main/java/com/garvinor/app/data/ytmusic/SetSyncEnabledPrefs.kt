package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Sets the sync-enabled flag.
 * Called from the `edit { }` block in setSyncEnabled.
 */
internal suspend fun MutablePreferences.setSyncEnabledPrefs(enabled: Boolean) {
    // Always writes the flag, so after this call the key is present even when false.
    this[YtMusicPreferences.SYNC_ENABLED_KEY] = enabled
}
