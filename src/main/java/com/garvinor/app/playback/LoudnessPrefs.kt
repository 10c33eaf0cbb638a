package com.garvinor.app.playback

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// Preferences DataStore delegate exposed as the `Context.loudnessDataStore` extension
internal val Context.loudnessDataStore by preferencesDataStore("loudness_prefs")

/**
 * The loudness normalization mode (off, per track or per album), persisted in
 * [loudnessDataStore]. [mode] is held in the application scope so the audio path can read the
 * current value without suspending.
 */
@Singleton
class LoudnessPrefs @Inject constructor(
    @ApplicationContext context: Context,
    applicationScope: CoroutineScope,
) {
    private companion object {
        val MODE_KEY = stringPreferencesKey("loudness_mode")
    }

    private val store = context.applicationContext.loudnessDataStore

    /** OFF until the file has been read; a read failure or an unknown id also reads as OFF. */
    val mode: StateFlow<LoudnessMode> = store.data
        .catch { emit(emptyPreferences()) }
        .map { LoudnessMode.fromId(it[MODE_KEY]) }
        .stateIn(applicationScope, SharingStarted.Eagerly, LoudnessMode.OFF)

    suspend fun setMode(mode: LoudnessMode) {
        store.edit { it[MODE_KEY] = mode.id }
    }
}
