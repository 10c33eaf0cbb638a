/*
 * Saves the chosen lyrics provider as its id under the lyrics provider key.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setLyricsProvider(provider: LyricsProvider) {
    this[SettingsPreferences.Keys.LYRICS_PROVIDER] = provider.id
}
