package com.garvinor.app.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// DataStore persistence for the Last.fm session: API key and secret, session key, username and
// the guest flag.
@Singleton
class SessionPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    applicationScope: CoroutineScope,
) {
    companion object {
        val API_KEY = stringPreferencesKey("lw_apikey")
        val API_SECRET = stringPreferencesKey("lw_apisecret")
        val SESSION_KEY = stringPreferencesKey("lw_sessionkey")
        val USERNAME = stringPreferencesKey("lw_username")
        val GUEST_MODE = booleanPreferencesKey("lw_guest_mode")
    }

    private val data: Flow<Preferences> = dataStore.data.recoverPreferences("SessionPreferences")

    /**
     * Starts as a not-yet-loaded session (isLoaded = false) and holds the stored session once the
     * file has been read, so callers can tell "signed out" from "not read yet".
     */
    val session: StateFlow<SessionData> = data.map(::sessionOf)
        .stateIn(applicationScope, SharingStarted.Eagerly, SessionData(isLoaded = false))

    private fun sessionOf(prefs: Preferences) = SessionData(
        apiKey = prefs[API_KEY].orEmpty(),
        apiSecret = prefs[API_SECRET].orEmpty(),
        sessionKey = prefs[SESSION_KEY].orEmpty(),
        username = prefs[USERNAME].orEmpty(),
        isLoaded = true,
    )

    val guestMode: Flow<Boolean> = data.map { it[GUEST_MODE] ?: false }

    /** Reads the stored session (the file itself, not [session], which may lag behind a write just made). */
    suspend fun currentSession(): SessionData = sessionOf(data.first())

    suspend fun isGuestMode(): Boolean = guestMode.first()

    /**
     * Stores all credentials trimmed and leaves guest mode, in one edit.
     */
    suspend fun saveCredentials(username: String, sessionKey: String, apiKey: String, apiSecret: String) {
        dataStore.edit {
            it[USERNAME] = username.trim()
            it[SESSION_KEY] = sessionKey.trim()
            it[API_KEY] = apiKey.trim()
            it[API_SECRET] = apiSecret.trim()
            it[GUEST_MODE] = false
        }
    }

    /** Stores only the session key, as given. */
    suspend fun saveSessionKey(sessionKey: String) {
        dataStore.edit { it[SESSION_KEY] = sessionKey }
    }

    suspend fun enterGuestMode() {
        dataStore.edit { it[GUEST_MODE] = true }
    }

    /** Only turns the guest flag off; stored credentials stay. */
    suspend fun exitGuestMode() {
        dataStore.edit { it[GUEST_MODE] = false }
    }

    /** Drops the session key and username and leaves guest mode; API key and secret are kept. */
    suspend fun clearGuestSession() {
        dataStore.edit {
            it.remove(SESSION_KEY)
            it.remove(USERNAME)
            it[GUEST_MODE] = false
        }
    }

    /** Drops the username and API credentials and leaves guest mode; the session key is kept. */
    suspend fun resetCredentials() {
        dataStore.edit {
            it.remove(USERNAME)
            it.remove(API_KEY)
            it.remove(API_SECRET)
            it[GUEST_MODE] = false
        }
    }
}
