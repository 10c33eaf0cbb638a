package com.garvinor.app.playback.usb

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

// Preferences DataStore delegate exposed as the `Context.usbExclusiveDataStore` extension
internal val Context.usbExclusiveDataStore by preferencesDataStore("usb_exclusive_prefs")

/**
 * The user's choice of exclusive USB DAC output, persisted in [usbExclusiveDataStore].
 * Read failures fall back to empty preferences, so the flag reads as false.
 */
object UsbExclusivePrefs {
    private val KEY_ENABLED = booleanPreferencesKey("usb_exclusive_enabled")

    /**
     * The application context keeps the store tied to one process-wide instance, whatever context
     * the caller passes.
     */
    fun enabledFlow(context: Context): Flow<Boolean> =
        context.applicationContext.usbExclusiveDataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[KEY_ENABLED] ?: false }

    suspend fun setEnabled(
        context: Context,
        enabled: Boolean,
    ) {
        context.applicationContext.usbExclusiveDataStore.edit { prefs ->
            prefs[KEY_ENABLED] = enabled
        }
    }
}
