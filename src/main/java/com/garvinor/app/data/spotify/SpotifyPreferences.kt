/*
 * Persists Spotify connection data and two feature toggles in one DataStore. Each value is exposed
 * both as a Flow and as a one-shot suspend getter that returns the flow's first emission. Every
 * flow maps the same preferences stream, read through recoverPreferences, so all of them observe
 * one store. Each token is written with its expiry in a single edit, and clearConnection removes
 * the cookie and both token pairs but leaves the toggles.
 */
package com.garvinor.app.data.spotify

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.garvinor.app.data.local.recoverPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// DataStore persistence for Spotify credentials and app settings.
// Stores: sp_dc cookie, cached personal/client tokens with expiry, Canvas toggle, sync toggle.
@Singleton
class SpotifyPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * These key names are the storage identifiers, so renaming one makes previously saved values
     * unreadable under the new key.
     */
    internal companion object {
        val SP_DC_KEY = stringPreferencesKey("spotify_sp_dc")
        val PERSONAL_TOKEN_KEY = stringPreferencesKey("spotify_personal_token")
        val PERSONAL_TOKEN_EXPIRES_KEY = longPreferencesKey("spotify_personal_token_expires")
        val CLIENT_TOKEN_KEY = stringPreferencesKey("spotify_client_token")
        val CLIENT_TOKEN_EXPIRES_KEY = longPreferencesKey("spotify_client_token_expires")
        val CANVAS_ENABLED_KEY = booleanPreferencesKey("spotify_canvas_enabled")
        val SYNC_LIKED_SONGS_KEY = booleanPreferencesKey("spotify_sync_liked_songs")
    }

    val spdc: Flow<String?> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[SP_DC_KEY] }
    val personalToken: Flow<String?> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[PERSONAL_TOKEN_KEY] }
    /**
     * An absent expiry reads as 0L, which is earlier than any current millisecond time.
     */
    val personalTokenExpires: Flow<Long> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[PERSONAL_TOKEN_EXPIRES_KEY] ?: 0L }
    val clientToken: Flow<String?> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[CLIENT_TOKEN_KEY] }
    val clientTokenExpires: Flow<Long> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[CLIENT_TOKEN_EXPIRES_KEY] ?: 0L }
    /**
     * Both toggles read as false until they are first set.
     */
    val canvasEnabled: Flow<Boolean> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[CANVAS_ENABLED_KEY] ?: false }
    val syncLikedSongsEnabled: Flow<Boolean> = dataStore.data.recoverPreferences("SpotifyPreferences").map { it[SYNC_LIKED_SONGS_KEY] ?: false }

    /**
     * Only the cookie decides this. A null or empty value gives false, and cached tokens are
     * ignored.
     */
    val isConnected: Flow<Boolean> = spdc.map { !it.isNullOrEmpty() }

    /**
     * Each getter suspends until the store emits once, then returns that snapshot without
     * following later changes.
     */
    suspend fun getSpdc(): String? = spdc.first()
    suspend fun getPersonalToken(): String? = personalToken.first()
    suspend fun getPersonalTokenExpires(): Long = personalTokenExpires.first()
    suspend fun getClientToken(): String? = clientToken.first()
    suspend fun getClientTokenExpires(): Long = clientTokenExpires.first()
    suspend fun isCanvasEnabled(): Boolean = canvasEnabled.first()
    suspend fun isSyncLikedSongsEnabled(): Boolean = syncLikedSongsEnabled.first()

    /**
     * Example: " sp_dc=abc; path=/ " is trimmed, then reduced to "abc". Input without that exact,
     * case-sensitive prefix is stored trimmed but otherwise unchanged, including any semicolons.
     */
    suspend fun saveSpdc(spdcValue: String) {
        // Strip "sp_dc=" prefix if user pasted the full cookie string
        val cleanValue = spdcValue.trim()
            .let { if (it.startsWith("sp_dc=")) it.substringAfter("sp_dc=").substringBefore(";") else it }
        dataStore.edit { it.saveSpdcEdit(cleanValue) }
    }

    /**
     * The token and its expiry are written in one edit, so readers never see a new token paired
     * with an old expiry.
     */
    suspend fun savePersonalToken(token: String, expiresAtMs: Long) {
        dataStore.edit {
            it[PERSONAL_TOKEN_KEY] = token
            it[PERSONAL_TOKEN_EXPIRES_KEY] = expiresAtMs
        }
    }

    suspend fun saveClientToken(token: String, expiresAtMs: Long) {
        dataStore.edit {
            it[CLIENT_TOKEN_KEY] = token
            it[CLIENT_TOKEN_EXPIRES_KEY] = expiresAtMs
        }
    }

    suspend fun setCanvasEnabled(enabled: Boolean) {
        dataStore.edit { it[CANVAS_ENABLED_KEY] = enabled }
    }

    suspend fun setSyncLikedSongsEnabled(enabled: Boolean) {
        dataStore.edit { it[SYNC_LIKED_SONGS_KEY] = enabled }
    }

    /**
     * After this, isConnected emits false, while the Canvas and sync toggles keep their values.
     */
    suspend fun clearConnection() {
        dataStore.edit {
            it.remove(SP_DC_KEY)
            it.remove(PERSONAL_TOKEN_KEY)
            it.remove(PERSONAL_TOKEN_EXPIRES_KEY)
            it.remove(CLIENT_TOKEN_KEY)
            it.remove(CLIENT_TOKEN_EXPIRES_KEY)
        }
    }
}
