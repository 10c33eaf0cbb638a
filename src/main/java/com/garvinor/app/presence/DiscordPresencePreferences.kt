package com.garvinor.app.presence

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.garvinor.app.data.local.recoverPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// DataStore persistence for the Discord rich presence toggle; off until the user turns it on.
@Singleton
class DiscordPresencePreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    private companion object {
        val ENABLED_KEY = booleanPreferencesKey("lw_discord_presence_enabled")
    }

    val enabled: Flow<Boolean> = dataStore.data.recoverPreferences("DiscordPresencePreferences").map { it[ENABLED_KEY] ?: false }

    suspend fun isEnabled(): Boolean = enabled.first()

    suspend fun setEnabled(enabled: Boolean) {
        dataStore.edit { it[ENABLED_KEY] = enabled }
    }
}
