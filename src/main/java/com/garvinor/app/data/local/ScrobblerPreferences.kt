package com.garvinor.app.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

// DataStore persistence for scrobbling other apps' playback: on/off, now-playing updates, the
// threshold percentage and the chosen player packages.
@Singleton
class ScrobblerPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    companion object {
        const val MIN_PERCENT = 25
        const val MAX_PERCENT = 90

        // The names are persisted, so changing one loses values already saved.
        val ENABLED_KEY = booleanPreferencesKey("lw_scrobbler_enabled")
        val NOW_PLAYING_KEY = booleanPreferencesKey("lw_scrobbler_now_playing")
        val PERCENT_KEY = intPreferencesKey("lw_scrobbler_percent")
        val PACKAGES_KEY = stringSetPreferencesKey("lw_scrobbler_packages")
    }

    /** A missing threshold reads as 50; stored values are clamped to 25..90, so 10 reads as 25. */
    val settings: Flow<ScrobblerSettings> = dataStore.data.recoverPreferences("ScrobblerPreferences").map { prefs ->
        ScrobblerSettings(
            enabled = prefs[ENABLED_KEY] ?: false,
            submitNowPlaying = prefs[NOW_PLAYING_KEY] ?: true,
            scrobblePercent = (prefs[PERCENT_KEY] ?: 50).coerceIn(MIN_PERCENT, MAX_PERCENT),
            selectedPackages = prefs[PACKAGES_KEY] ?: emptySet(),
        )
    }

    suspend fun setEnabled(enabled: Boolean) {
        dataStore.edit { it[ENABLED_KEY] = enabled }
    }

    suspend fun setSubmitNowPlaying(enabled: Boolean) {
        dataStore.edit { it[NOW_PLAYING_KEY] = enabled }
    }

    /** The stored percentage is kept within 25..90. */
    suspend fun setScrobblePercent(percent: Int) {
        dataStore.edit { it[PERCENT_KEY] = percent.coerceIn(MIN_PERCENT, MAX_PERCENT) }
    }

    /** The whole set is replaced, not merged, so an empty set clears every stored package. */
    suspend fun setSelectedPackages(packages: Set<String>) {
        dataStore.edit { it[PACKAGES_KEY] = packages }
    }
}
