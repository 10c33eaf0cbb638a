/*
 * Stores the keep-lyrics-screen-awake flag in preferences as given, with no validation.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setKeepLyricsScreenAwakePreference(enabled: Boolean) {
    set(SettingsPreferences.Keys.KEEP_LYRICS_SCREEN_AWAKE, enabled)
}
