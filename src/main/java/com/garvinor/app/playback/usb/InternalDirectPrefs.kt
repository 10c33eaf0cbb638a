package com.garvinor.app.playback.usb

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

// Preferences DataStore delegate exposed as the `Context.internalDirectDataStore` extension
internal val Context.internalDirectDataStore by preferencesDataStore("internal_direct_prefs")

/**
 * Flags for internal direct playback, persisted in [internalDirectDataStore].
 * Read failures fall back to empty preferences, so every flag reads as false.
 */
object InternalDirectPrefs {
    /**
     * Changing this key string orphans values already saved under the old one.
     */
    private val KEY_ENABLED = booleanPreferencesKey("internal_direct_enabled")

    /**
     * The application context keeps the store tied to one process-wide instance, whatever context
     * the caller passes.
     */
    fun enabledFlow(context: Context): Flow<Boolean> =
        context.applicationContext.internalDirectDataStore.data
            .catch {
            // A failed read emits empty preferences instead of ending the flow, so collectors see
            // false rather than an exception, and the flow stops after this fallback.
            emit(emptyPreferences())
        }
            .map { it[KEY_ENABLED] ?: false }

    suspend fun setEnabled(
        context: Context,
        enabled: Boolean,
    ) {
        // edit applies the change atomically and suspends until it is persisted, so a following
        // read of enabledFlow reflects the new value.
        context.applicationContext.internalDirectDataStore.edit { prefs ->
            prefs[KEY_ENABLED] = enabled
        }
    }

    /**
     * "Force software volume" flag. Defaults to false when unset.
     */
    private val KEY_FORCE_SOFTWARE_VOLUME = booleanPreferencesKey("force_software_volume")

    fun forceSoftwareVolumeFlow(context: Context): Flow<Boolean> =
        context.applicationContext.internalDirectDataStore.data
            .catch {
            emit(emptyPreferences())
        }
            .map { it[KEY_FORCE_SOFTWARE_VOLUME] ?: false }

    suspend fun setForceSoftwareVolume(
        context: Context,
        enabled: Boolean,
    ) {
        context.applicationContext.internalDirectDataStore.edit { prefs ->
            prefs[KEY_FORCE_SOFTWARE_VOLUME] = enabled
        }
    }
}
