/*
 * Stores an sp_dc value in the same edit that removes the saved personal token and its expiry.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.saveSpdcEdit(clean: String) {
    this[SpotifyPreferences.SP_DC_KEY] = clean
    // Clear any stale personal token
    remove(SpotifyPreferences.PERSONAL_TOKEN_KEY)
    remove(SpotifyPreferences.PERSONAL_TOKEN_EXPIRES_KEY)
}
