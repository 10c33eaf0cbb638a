package com.garvinor.app.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Stored 15-band equalizer: the preset name, one gain in dB per band and the on/off flag.
 */
data class EqualizerSettings(
    val presetName: String = EqualizerPreferences.FLAT_PRESET,
    val gainsDb: List<Float> = EqualizerPreferences.FLAT_GAINS,
    val enabled: Boolean = false,
)

// DataStore persistence for the equalizer. The gains are held as one comma-separated string.
@Singleton
class EqualizerPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    companion object {
        const val BAND_COUNT = 15
        const val MIN_GAIN_DB = -8f
        const val MAX_GAIN_DB = 8f
        const val FLAT_PRESET = "Flat"
        const val CUSTOM_PRESET = "Custom"
        val FLAT_GAINS: List<Float> = List(BAND_COUNT) { 0f }

        val ENABLED_KEY = booleanPreferencesKey("lw_eq_enabled")
        val PRESET_KEY = stringPreferencesKey("lw_eq_preset")
        val GAINS_KEY = stringPreferencesKey("lw_eq_gains")

        /**
         * Keeps the stored gains only when exactly 15 entries parse as numbers; unparseable entries
         * are dropped before counting. NaN or infinite gains become 0 and the rest are clamped to
         * ±8 dB, so "12.5" reads as 8.
         */
        fun parseGains(text: String?): List<Float>? =
            text?.split(',')
                ?.mapNotNull { it.trim().toFloatOrNull() }
                ?.takeIf { it.size == BAND_COUNT }
                ?.map { if (it.isNaN() || it.isInfinite()) 0f else it.coerceIn(MIN_GAIN_DB, MAX_GAIN_DB) }
    }

    /** Missing or invalid gains read as flat; a missing preset name as "Flat". */
    val settings: Flow<EqualizerSettings> = dataStore.data.recoverPreferences("EqualizerPreferences").map { prefs ->
        EqualizerSettings(
            presetName = prefs[PRESET_KEY]?.takeIf { it.isNotBlank() } ?: FLAT_PRESET,
            gainsDb = parseGains(prefs[GAINS_KEY]) ?: FLAT_GAINS,
            enabled = prefs[ENABLED_KEY] ?: false,
        )
    }

    /** Only the on/off flag changes; preset and gains stay. */
    suspend fun setEnabled(enabled: Boolean) {
        dataStore.edit { it[ENABLED_KEY] = enabled }
    }

    /**
     * Stores a preset's name and gains and turns the equalizer on; applying a preset always
     * enables it, even if it was off.
     */
    suspend fun applyPreset(name: String, gainsDb: List<Float>) {
        dataStore.edit {
            it[PRESET_KEY] = name
            it[GAINS_KEY] = gainsDb.joinToString(",")
            it[ENABLED_KEY] = true
        }
    }

    /** Hand-edited gains are stored under the "Custom" preset name. */
    suspend fun setCustomGains(gainsDb: List<Float>) {
        dataStore.edit {
            it[PRESET_KEY] = CUSTOM_PRESET
            it[GAINS_KEY] = gainsDb.joinToString(",")
        }
    }
}
