/*
 * Stores the primary-artist-only flag exactly as passed, under its own preferences key.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPrimaryArtistOnly(enabled: Boolean) {
    this[SettingsPreferences.Keys.PRIMARY_ARTIST_ONLY] = enabled
}
