/*
 * Stores app-wide settings in a Preferences DataStore. Two top-level helpers normalize values: one
 * reduces a download folder name to a single path segment with reserved characters replaced, and
 * the other bounds an auto-hide delay in seconds. Reads go through the settings flow, which on
 * every collection pipes dataStore.data through recoverPreferences into
 * SettingsPreferencesMapCollector; the add-on flows are built from that flow. Writes go the other
 * way: each setter opens one dataStore.edit and either sets a Keys entry directly or calls a
 * MutablePreferences extension. Keys fixes the persisted names that both directions share.
 */
package com.garvinor.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * sanitizeDownloadFolderName falls back to this whenever the cleaned name is blank, "." or "..".
 */
const val DEFAULT_DOWNLOAD_FOLDER = "LastWave"

// Keeps only the last path segment, replaces disallowed characters and caps the length at 40.
fun sanitizeDownloadFolderName(raw: String?): String {
    // Only '/' splits segments, so a trailing slash leaves an empty last segment: "Music/" gives
    // "", which ends at the default, and null also becomes "" here. Backslashes stay in the
    // segment for the next step.
    val lastSegment = (raw?.trim()?.toString() ?: "").split('/').lastOrNull()?.trim()?.toString() ?: ""
    // The character class covers backslash, slash, colon, asterisk, question mark, double quote,
    // angle brackets, pipe and control characters U+0000 to U+001F, and each match becomes one
    // underscore. For example, " Mixes/My:Mix? " is trimmed and split to "My:Mix?", which becomes
    // "My_Mix_".
    var cleaned = Regex("[\\\\/:*?\"<>|\\x00-\\x1F]").replace(lastSegment, "_").trim().toString().trim(*charArrayOf()).trim().toString()
    if (cleaned.length > 40) {
        // The cut is trimmed again, so a space landing at position 40 is dropped and the result
        // can be shorter than 40 characters.
        cleaned = cleaned.take(40).trim().toString()
    }
    // Rejecting "." and ".." keeps the name from resolving to the current or parent directory;
    // "..." still passes.
    if (cleaned.isNotBlank() && cleaned != "." && cleaned != "..") {
        return cleaned
    }
    return DEFAULT_DOWNLOAD_FOLDER
}

// Zero is kept as is; other values are clamped to 2..10, missing ones default to 5.
fun sanitizeLyricsButtonsAutoHideSeconds(raw: Int?): Int {
    // A missing value gives the default of 5 seconds.
    if (raw == null) {
        return 5
    }
    // Zero is returned before clamping; without this check it would become 2.
    if (raw == 0) {
        return 0
    }
    // Examples: 1 gives 2, 7 stays 7, 15 gives 10 and -3 gives 2.
    return raw.coerceIn(2, 10)
}

// DataStore persistence for the app-wide settings. Every value is read into one MiscSettings
// snapshot; each setter writes through the matching MutablePreferences edit.
@Singleton
class SettingsPreferences @Inject constructor(
    private val dataStore: DataStore<Preferences>,
    @ApplicationContext context: Context,
) {
    // The names are persisted, so renaming one orphans values already saved.
    object Keys {
        val DYNAMIC_NOW_PLAYING = booleanPreferencesKey("lw_dynamic_now_playing")
        val USE_CUSTOM_FONT = booleanPreferencesKey("lw_use_custom_font")
        /**
         * A set of usernames; togglePinnedFriend adds or removes one entry per call, so no order
         * is kept and duplicates cannot occur.
         */
        val PINNED_FRIENDS = stringSetPreferencesKey("lw_pinned_friends")
        val PREFER_LOSSLESS_STREAMING = booleanPreferencesKey("lw_prefer_lossless_streaming")
        val PREFER_PROVIDER_MODULES = booleanPreferencesKey("lw_prefer_provider_modules")
        /**
         * The companion's LOSSLESS_QUALITIES and DOWNLOAD_QUALITIES list the format ids for this
         * key and for DOWNLOAD_QUALITY.
         */
        val LOSSLESS_QUALITY = intPreferencesKey("lw_lossless_quality")
        val DOWNLOAD_QUALITY = intPreferencesKey("lw_download_quality")
        val SYSTEM_EFFECTS_MODE = booleanPreferencesKey("lw_system_effects_mode")
        val MUSIC_ENHANCER = booleanPreferencesKey("lw_music_enhancer")
        val CLARITY_PRESET = intPreferencesKey("lw_clarity_preset")
        val CLARITY_ATMOS_BYPASS = booleanPreferencesKey("lw_clarity_atmos_bypass")
        val BIT_PERFECT_ENABLED = booleanPreferencesKey("lw_bit_perfect_enabled")
        val WORD_BY_WORD_LYRICS = booleanPreferencesKey("lw_word_by_word_lyrics")
        val LYRICS_PROVIDER = stringPreferencesKey("lw_lyrics_provider")
        val LYRICS_OFFSET_MS = longPreferencesKey("lw_lyrics_offset_ms")
        val LYRICS_FONT_SCALE = floatPreferencesKey("lw_lyrics_font_scale")
        val CROSSFADE_ENABLED = booleanPreferencesKey("lw_crossfade_enabled")
        val CROSSFADE_SECONDS = intPreferencesKey("lw_crossfade_seconds")
        val WAVY_SEEKBAR_ENABLED = booleanPreferencesKey("lw_wavy_seekbar_enabled")
        val ROTATING_BACKGROUND_ENABLED = booleanPreferencesKey("lw_rotating_background_enabled")
        val LYRICS_ROTATING_BACKGROUND_ENABLED = booleanPreferencesKey("lw_lyrics_rotating_background_enabled")
        val KEEP_LYRICS_SCREEN_AWAKE = booleanPreferencesKey("lw_keep_lyrics_screen_awake")
        val LYRICS_BUTTONS_AUTO_HIDE_SECONDS = intPreferencesKey("lw_lyrics_buttons_auto_hide_seconds")
        val TRANSLATION_LANGUAGE = stringPreferencesKey("lw_translation_language")
        val DOWNLOAD_LYRICS = booleanPreferencesKey("lw_download_lyrics")
        val DOWNLOAD_SONG_SORT = stringPreferencesKey("lw_download_song_sort")
        val DOWNLOAD_ARTIST_SORT = stringPreferencesKey("lw_download_artist_sort")
        val DOWNLOAD_ALBUM_SORT = stringPreferencesKey("lw_download_album_sort")
        val APP_LANGUAGE = stringPreferencesKey("lw_app_language")
        /**
         * DOWNLOAD_FOLDER holds a folder name and DOWNLOAD_TREE_URI a URI string; separate setters
         * write them, so either can change without the other.
         */
        val DOWNLOAD_FOLDER = stringPreferencesKey("lw_download_folder")
        val DOWNLOAD_TREE_URI = stringPreferencesKey("lw_download_tree_uri")
        val DOWNLOAD_STRUCTURE = stringPreferencesKey("lw_download_structure")
        val USE_ALBUM_ARTIST_FOLDERS = booleanPreferencesKey("lw_use_album_artist_folders")
        val PRIMARY_ARTIST_ONLY = booleanPreferencesKey("lw_primary_artist_only")
        // Single add-on values of older installs; read only while no add-on list is stored.
        val ADDON_URL = stringPreferencesKey("lw_addon_url")
        val ADDON_NAME = stringPreferencesKey("lw_addon_name")
        val ADDON_ENABLED = booleanPreferencesKey("lw_addon_enabled")
        /**
         * Holds the whole add-on list as one JSON array string written by setHttpAddons; that
         * write also deletes the three legacy keys above.
         */
        val HTTP_ADDONS_JSON = stringPreferencesKey("lw_http_addons_json")
        /**
         * Holds the ids of hidden sections; showAllHomeSections removes the key to show them all.
         */
        val HIDDEN_HOME_SECTIONS = stringSetPreferencesKey("lw_hidden_home_sections")
        val CANVAS_ENABLED = booleanPreferencesKey("lw_canvas_enabled")
        val CANVAS_FULL_BLEED = booleanPreferencesKey("lw_canvas_full_bleed")
        val CANVAS_OVER_CELLULAR = booleanPreferencesKey("lw_canvas_over_cellular")
        val LIVE_TELEMETRY_ENABLED = booleanPreferencesKey("lw_live_telemetry_enabled")
        val PODCASTS_ENABLED = booleanPreferencesKey("lw_podcasts_enabled")
    }

    companion object {
        // Stream format ids: 5 MP3 320, 6 CD 16/44.1, 7 hi-res up to 24/96, 27 hi-res up to
        // 24/192, 28 immersive (streaming only; it falls back to 27 when nothing is found).
        val LOSSLESS_QUALITIES: Set<Int> = setOf(5, 6, 7, 27, 28)
        /**
         * Leaves out 28 from LOSSLESS_QUALITIES, since the immersive format is streaming only.
         */
        val DOWNLOAD_QUALITIES: Set<Int> = setOf(5, 6, 7, 27)
    }

    /**
     * ignoreUnknownKeys only changes decoding; within this class the instance only encodes the
     * add-on list.
     */
    private val addonsJson = Json { ignoreUnknownKeys = true }

    /**
     * One MiscSettings per stored snapshot; a read failure of the file yields the defaults.
     */
    val settings: Flow<MiscSettings> = object : Flow<MiscSettings> {
        // The anonymous Flow is cold: each collect call starts its own collection of
        // dataStore.data, so separate collectors share no state here.
        override suspend fun collect(collector: FlowCollector<MiscSettings>) {
            // Inside the anonymous object a plain this would be the Flow, so the qualified
            // this@SettingsPreferences hands the outer instance to the collector.
            dataStore.data.recoverPreferences("SettingsPreferences")
                .collect(SettingsPreferencesMapCollector(collector, this@SettingsPreferences))
        }
    }

    /**
     * These three flows are built from settings rather than from dataStore.
     */
    val addonEnabled: Flow<Boolean> = AddonEnabledFlow(settings)
    val addonName: Flow<String?> = AddonNameFlow(settings)
    val httpAddons: Flow<List<HttpAddonConfig>> = HttpAddonsFlow(settings)

    /**
     * Every setter wraps exactly one dataStore.edit: the block runs as a single atomic
     * read-modify-write, and the call suspends until the change is persisted.
     */
    suspend fun setDynamicNowPlaying(enabled: Boolean) {
        dataStore.edit { it.setDynamicNowPlayingPreference(enabled) }
    }

    suspend fun setUseCustomFont(enabled: Boolean) {
        dataStore.edit { it[Keys.USE_CUSTOM_FONT] = enabled }
    }

    /** Pins the friend when absent, unpins when present. */
    suspend fun togglePinnedFriend(username: String) {
        // Reading and writing inside one edit means two quick toggles are applied one after the
        // other, and neither change is lost.
        dataStore.edit {
            // A missing key counts as an empty set.
            val current = it[Keys.PINNED_FRIENDS] ?: emptySet()
            // Example: with current {"x"}, toggling "y" stores {"x", "y"}, and toggling "x" then
            // stores {"y"}. Unpinning the last name stores an empty set rather than removing the
            // key.
            it[Keys.PINNED_FRIENDS] = if (username in current) current - username else current + username
        }
    }

    /**
     * For setters that call a MutablePreferences extension, like this one, the key written and any
     * value handling live in that extension, not in this class.
     */
    suspend fun setPreferLosslessStreaming(enabled: Boolean) {
        dataStore.edit { it.setPreferLosslessStreaming(enabled) }
    }

    suspend fun setPreferProviderModules(enabled: Boolean) {
        dataStore.edit { it.setPreferProviderModules(enabled) }
    }

    suspend fun setLosslessQuality(quality: Int) {
        dataStore.edit { it.setLosslessQuality(quality) }
    }

    suspend fun setDownloadQuality(quality: Int) {
        dataStore.edit { it.setDownloadQualityPreference(quality) }
    }

    suspend fun setSystemEffectsMode(enabled: Boolean) {
        dataStore.edit { it[Keys.SYSTEM_EFFECTS_MODE] = enabled }
    }

    suspend fun setStudioMasterClarity(enabled: Boolean) {
        dataStore.edit { it[Keys.MUSIC_ENHANCER] = enabled }
    }

    suspend fun setClarityPreset(preset: Int) {
        dataStore.edit { it.setClarityPresetEdit(preset) }
    }

    suspend fun setClarityAtmosBypass(enabled: Boolean) {
        dataStore.edit { it.setClarityAtmosBypassEdit(enabled) }
    }

    suspend fun setBitPerfectEnabled(enabled: Boolean) {
        dataStore.edit { it.setBitPerfectEnabledEdit(enabled) }
    }

    suspend fun setWordByWordLyrics(enabled: Boolean) {
        dataStore.edit { it[Keys.WORD_BY_WORD_LYRICS] = enabled }
    }

    suspend fun setLyricsProvider(provider: LyricsProvider) {
        dataStore.edit { it.setLyricsProvider(provider) }
    }

    suspend fun setLyricsOffsetMs(offsetMs: Long) {
        dataStore.edit { it.setLyricsOffsetMs(offsetMs) }
    }

    suspend fun setLyricsFontScale(scale: Float) {
        dataStore.edit { it.setLyricsFontScale(scale) }
    }

    suspend fun setCrossfadeEnabled(enabled: Boolean) {
        dataStore.edit { it.setCrossfadeEnabledEdit(enabled) }
    }

    suspend fun setCrossfadeSeconds(seconds: Int) {
        dataStore.edit { it.setCrossfadeSecondsEdit(seconds) }
    }

    suspend fun setWavySeekbarEnabled(enabled: Boolean) {
        dataStore.edit { it[Keys.WAVY_SEEKBAR_ENABLED] = enabled }
    }

    suspend fun setRotatingBackgroundEnabled(enabled: Boolean) {
        dataStore.edit { it.setRotatingBackgroundEnabled(enabled) }
    }

    suspend fun setLyricsRotatingBackgroundEnabled(enabled: Boolean) {
        dataStore.edit { it.setLyricsRotatingBackgroundEnabled(enabled) }
    }

    suspend fun setKeepLyricsScreenAwake(enabled: Boolean) {
        dataStore.edit { it.setKeepLyricsScreenAwakePreference(enabled) }
    }

    suspend fun setLyricsButtonsAutoHideSeconds(seconds: Int) {
        dataStore.edit { it.setLyricsButtonsAutoHideSeconds(seconds) }
    }

    /** Stored trimmed; a blank language removes the key. */
    suspend fun setTranslationLanguage(language: String) {
        dataStore.edit {
            // Blankness is checked before trimming: "   " removes the key, while " de " is stored
            // as "de".
            if (language.isBlank()) it.remove(Keys.TRANSLATION_LANGUAGE) else it[Keys.TRANSLATION_LANGUAGE] = language.trim()
        }
    }

    suspend fun setDownloadLyrics(enabled: Boolean) {
        dataStore.edit { it.setDownloadLyricsPreference(enabled) }
    }

    suspend fun setDownloadSongSort(sortId: String) {
        dataStore.edit { it.setDownloadSongSortPreference(sortId) }
    }

    suspend fun setDownloadArtistSort(sortId: String) {
        dataStore.edit { it.setDownloadArtistSortEdit(sortId) }
    }

    suspend fun setDownloadAlbumSort(sortId: String) {
        dataStore.edit { it.setDownloadAlbumSortEdit(sortId) }
    }

    suspend fun setAppLanguage(language: AppLanguage) {
        dataStore.edit { it.setAppLanguageEdit(language) }
    }

    suspend fun setDownloadFolder(name: String) {
        dataStore.edit { it.setDownloadFolderPreference(name) }
    }

    suspend fun setDownloadTreeUri(uriString: String) {
        dataStore.edit { it.setDownloadTreeUriPreference(uriString) }
    }

    suspend fun setDownloadStructure(structure: DownloadFolderStructure) {
        dataStore.edit { it.setDownloadStructurePreference(structure) }
    }

    suspend fun setUseAlbumArtistForFolders(enabled: Boolean) {
        dataStore.edit { it[Keys.USE_ALBUM_ARTIST_FOLDERS] = enabled }
    }

    suspend fun setPrimaryArtistOnly(enabled: Boolean) {
        dataStore.edit { it.setPrimaryArtistOnly(enabled) }
    }

    /**
     * Replaces the stored add-on list. The single legacy add-on values are removed in the same
     * edit, so an emptied list does not bring the legacy add-on back.
     */
    suspend fun setHttpAddons(addons: List<HttpAddonConfig>) {
        dataStore.edit {
            // The whole list is serialized on each call, so an empty list stores "[]" rather than
            // removing the key.
            it[Keys.HTTP_ADDONS_JSON] = addonsJson.encodeToString(ListSerializer(HttpAddonConfig.serializer()), addons)
            // The legacy keys are removed in the same edit as the write, so no snapshot holds both
            // the new list and the old single add-on.
            it.remove(Keys.ADDON_URL)
            it.remove(Keys.ADDON_NAME)
            it.remove(Keys.ADDON_ENABLED)
        }
    }

    suspend fun setHomeSectionVisible(id: String, visible: Boolean) {
        dataStore.edit { it.setHomeSectionVisiblePreference(id, visible) }
    }

    /** Clears the hidden set, so every home section shows again. */
    suspend fun showAllHomeSections() {
        dataStore.edit { it.remove(Keys.HIDDEN_HOME_SECTIONS) }
    }

    suspend fun setCanvasEnabled(enabled: Boolean) {
        dataStore.edit { it.setCanvasEnabledEdit(enabled) }
    }

    suspend fun setCanvasFullBleed(enabled: Boolean) {
        dataStore.edit { it.setCanvasFullBleedEdit(enabled) }
    }

    suspend fun setCanvasOverCellular(enabled: Boolean) {
        dataStore.edit { it.setCanvasOverCellularEdit(enabled) }
    }

    suspend fun setLiveTelemetryEnabled(enabled: Boolean) {
        dataStore.edit { it.setLiveTelemetryEnabledPreference(enabled) }
    }

    suspend fun setPodcastsEnabled(enabled: Boolean) {
        dataStore.edit { it.setPodcastsEnabled(enabled) }
    }
}
