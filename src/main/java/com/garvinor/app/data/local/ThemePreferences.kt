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
 * Where the accent colour comes from: the wallpaper (Material You), the colours the user picked,
 * or the artwork of what is playing. [key] is the stored value.
 */
enum class ThemeMode(val key: String) {
    MATERIAL_YOU("material_you"),
    MANUAL("manual"),
    ARTWORK("artwork");

    companion object {
        /** A missing or unknown key reads as MANUAL. */
        fun fromKey(key: String?): ThemeMode = entries.firstOrNull { it.key == key } ?: MANUAL
    }
}

/**
 * Stored theme choices. The accent colours are "#RRGGBB" strings, passed on without checking
 * their format.
 */
data class ThemeSettings(
    val accentColorHex: String = ThemePreferences.DEFAULT_ACCENT,
    val accentLightHex: String = ThemePreferences.DEFAULT_ACCENT_LIGHT,
    val mode: ThemeMode = ThemeMode.MANUAL,
    val amoled: Boolean = false,
    val liquidGlass: Boolean = false,
    val md3NavBar: Boolean = false,
)

// DataStore persistence for the theme: accent colours, accent mode, AMOLED black and liquid glass.
@Singleton
class ThemePreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    companion object {
        const val DEFAULT_ACCENT = "#E03030"
        const val DEFAULT_ACCENT_LIGHT = "#FF6060"

        // The names are persisted, so renaming one orphans values already saved.
        val ACCENT_KEY = stringPreferencesKey("lw_accent")
        val ACCENT_LIGHT_KEY = stringPreferencesKey("lw_accentLight")
        val ACCENT_MODE_KEY = stringPreferencesKey("lw_accentMode")
        val AMOLED_KEY = booleanPreferencesKey("lw_amoled")
        val LIQUID_GLASS_KEY = booleanPreferencesKey("lw_liquidGlass")
        val MD3_NAV_BAR_KEY = booleanPreferencesKey("lw_md3NavBar")
    }

    /** Every missing value falls back to its default; an unknown mode reads as MANUAL. */
    val settings: Flow<ThemeSettings> = dataStore.data.recoverPreferences("ThemePreferences").map { prefs ->
        ThemeSettings(
            accentColorHex = prefs[ACCENT_KEY] ?: DEFAULT_ACCENT,
            accentLightHex = prefs[ACCENT_LIGHT_KEY] ?: DEFAULT_ACCENT_LIGHT,
            mode = ThemeMode.fromKey(prefs[ACCENT_MODE_KEY]),
            amoled = prefs[AMOLED_KEY] ?: false,
            liquidGlass = prefs[LIQUID_GLASS_KEY] ?: false,
            md3NavBar = prefs[MD3_NAV_BAR_KEY] ?: false,
        )
    }

    /**
     * Stores both accent colours and switches the mode to MANUAL in one edit, so readers never see
     * new colours with the old mode.
     */
    suspend fun setAccentColors(accent: String, accentLight: String) {
        dataStore.edit {
            it[ACCENT_KEY] = accent
            it[ACCENT_LIGHT_KEY] = accentLight
            it[ACCENT_MODE_KEY] = ThemeMode.MANUAL.key
        }
    }

    suspend fun setThemeMode(mode: ThemeMode) {
        dataStore.edit { it[ACCENT_MODE_KEY] = mode.key }
    }

    suspend fun setAmoled(enabled: Boolean) {
        dataStore.edit { it[AMOLED_KEY] = enabled }
    }

    suspend fun setLiquidGlass(enabled: Boolean) {
        dataStore.edit { it[LIQUID_GLASS_KEY] = enabled }
    }

    suspend fun setMd3NavBar(enabled: Boolean) {
        dataStore.edit { it[MD3_NAV_BAR_KEY] = enabled }
    }
}
