/*
 * Stores a personal token and its expiry in milliseconds together in one preferences edit.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.savePersonalTokenEdit(token: String, expiresAtMs: Long) {
    this[SpotifyPreferences.PERSONAL_TOKEN_KEY] = token
    this[SpotifyPreferences.PERSONAL_TOKEN_EXPIRES_KEY] = expiresAtMs
}
