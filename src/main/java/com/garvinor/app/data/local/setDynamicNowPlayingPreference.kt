/*
 * Stores the dynamic now-playing flag in preferences as given, with no validation.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setDynamicNowPlayingPreference(enabled: Boolean) {
    set(SettingsPreferences.Keys.DYNAMIC_NOW_PLAYING, enabled)
}
