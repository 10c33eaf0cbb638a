/*
 * Turns each DataStore Preferences snapshot into one MiscSettings value and forwards it to a
 * wrapped collector. Each setting is found by matching the key's name against the snapshot's
 * entries and then cast with as?, so a missing key or a value of another type falls back to a
 * fixed default. Addon settings are resolved before anything is emitted: a stored JSON list wins,
 * otherwise a single addon is built from the legacy URL, name and enabled keys. The chosen primary
 * addon then fills the addon fields of the result. Numeric settings are either clamped into a
 * range or replaced by a default when they fall outside an allowed set.
 */
package com.garvinor.app.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Generic over T only to fit FlowCollector; emit casts every value to Preferences, so this must
 * collect a Preferences flow, and any other element type throws ClassCastException.
 */
class SettingsPreferencesMapCollector<T>(private val collector: FlowCollector<MiscSettings>, private val settingsPreferences: SettingsPreferences) : FlowCollector<T> {

    /**
     * Each upstream value leads to exactly one downstream emit, and this suspends until the
     * wrapped collector has handled it.
     */
    override suspend fun emit(value: T) {
        // Hard cast: a value that is not Preferences throws here, before anything is parsed or
        // emitted.
        val preferences = value as Preferences
        // The lookup goes by key name rather than by typed key, so the entry is matched whatever
        // key type it was written under; as? String leaves null when the stored value is not a
        // string.
        val listHttpAddons = preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.HTTP_ADDONS_JSON.name }?.value as? String
        // Any decoding failure, such as malformed JSON or a missing required field, is swallowed
        // and yields an empty list, which lets the legacy fallback below take over.
        val addonsJson = kotlin.runCatching {
            // Null or blank input skips parsing entirely; ignoreUnknownKeys lets entries that
            // carry extra fields still decode.
            if (listHttpAddons.isNullOrBlank()) emptyList<HttpAddonConfig>()
            else Json { ignoreUnknownKeys = true }.decodeFromString(ListSerializer(HttpAddonConfig.serializer()), listHttpAddons)
        }.getOrElse { emptyList() }
        // Trimmed so that a whitespace-only URL counts as blank in the fallback decision and no
        // legacy addon is built from it.
        val legacyUrl = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.ADDON_URL.name }?.value as? String).orEmpty()
            .trim()
        // A blank name is replaced by "HTTP Addon" only inside the synthesized addon; when there
        // are no addons at all, addonName receives this trimmed value as it is, possibly empty.
        val legacyName = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.ADDON_NAME.name }?.value as? String).orEmpty()
            .trim()
        // Absent, or stored as a non-Boolean, means enabled; this value reaches the result either
        // through the synthesized addon or directly when there are no addons.
        val legacyEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.ADDON_ENABLED.name }?.value as? Boolean) ?: true
        // Without a stored addon list, fall back to the single legacy addon settings
        val addons = when {
            // A non-empty decoded list takes priority even when legacy keys are also set; the
            // legacy values then play no part in the addon fields.
            addonsJson.isNotEmpty() -> addonsJson
            // The id is a constant, so the synthesized addon carries the same id on every
            // emission.
            legacyUrl.isNotBlank() -> listOf(
                HttpAddonConfig(
                    id = "default_legacy",
                    url = legacyUrl,
                    name = legacyName.ifBlank { "HTTP Addon" },
                    enabled = legacyEnabled
                )
            )
            else -> emptyList()
        }
        // Prefers the first enabled addon, otherwise the first one at all. For example, [A
        // disabled, B enabled, C enabled] picks B, while [A disabled, B disabled] picks A and
        // yields addonEnabled false. The result is null only when addons is empty.
        val addon = addons.firstOrNull { it.enabled } ?: addons.firstOrNull()

        // Ranged values are handled in two ways. lyricsOffsetMs, lyricsFontScale and
        // crossfadeSeconds are clamped, so 15000 ms becomes 10000, a scale of 2.0 becomes 1.5 and
        // 0 seconds becomes 1. losslessQuality, downloadQuality and clarityPreset instead fall
        // back to their defaults of 27, 27 and 0 when outside their allowed set or 0..3, so a
        // preset of 5 becomes 0 rather than 3. The Set<String> casts are unchecked, so element
        // types are not verified here. When addon is null, the addon fields take legacyUrl,
        // legacyName and legacyEnabled.
        collector.emit(
            MiscSettings(dynamicNowPlayingEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DYNAMIC_NOW_PLAYING.name }?.value as? Boolean) ?: false,
                useCustomFont = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.USE_CUSTOM_FONT.name }?.value as? Boolean) ?: true,
                pinnedFriends = preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.PINNED_FRIENDS.name }?.value as? Set<String>
                    ?: emptySet(),
                preferLosslessStreaming = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.PREFER_LOSSLESS_STREAMING.name }?.value as? Boolean) ?: true,
                preferProviderModules = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.PREFER_PROVIDER_MODULES.name }?.value as? Boolean) ?: true,
                losslessQuality = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LOSSLESS_QUALITY.name }?.value as? Int)
                    ?.takeIf { it in SettingsPreferences.LOSSLESS_QUALITIES }
                    ?: 27,
                downloadQuality = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_QUALITY.name }?.value as? Int)
                    ?.takeIf { it in SettingsPreferences.DOWNLOAD_QUALITIES }
                    ?: 27,
                systemEffectsMode = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.SYSTEM_EFFECTS_MODE.name }?.value as? Boolean) ?: false,
                isStudioMasterClarityEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.MUSIC_ENHANCER.name }?.value as? Boolean) ?: true,
                clarityPreset = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CLARITY_PRESET.name }?.value as? Int)
                    ?.takeIf { it in 0..3 } ?: 0,
                clarityAtmosBypass = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CLARITY_ATMOS_BYPASS.name }?.value as? Boolean) ?: false,
                isBitPerfectEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.BIT_PERFECT_ENABLED.name }?.value as? Boolean) ?: false,
                wordByWordLyrics = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.WORD_BY_WORD_LYRICS.name }?.value as? Boolean) ?: true,
                lyricsProvider = LyricsProvider.fromId(preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LYRICS_PROVIDER.name }?.value as? String),
                lyricsOffsetMs = ((preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LYRICS_OFFSET_MS.name }?.value as? Long) ?: 0L)
                    .coerceIn(-10_000L, 10_000L),
                lyricsFontScale = ((preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LYRICS_FONT_SCALE.name }?.value as? Float) ?: 1f)
                    .coerceIn(0.7f, 1.5f),
                crossfadeEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CROSSFADE_ENABLED.name }?.value as? Boolean) ?: false,
                crossfadeSeconds = ((preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CROSSFADE_SECONDS.name }?.value as? Int) ?: 5)
                    .coerceIn(1, 12),
                wavySeekbarEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.WAVY_SEEKBAR_ENABLED.name }?.value as? Boolean) ?: true,
                rotatingBackgroundEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.ROTATING_BACKGROUND_ENABLED.name }?.value as? Boolean) ?: true,
                lyricsRotatingBackgroundEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LYRICS_ROTATING_BACKGROUND_ENABLED.name }?.value as? Boolean) ?: true,
                keepLyricsScreenAwake = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.KEEP_LYRICS_SCREEN_AWAKE.name }?.value as? Boolean) ?: false,
                lyricsButtonsAutoHideSeconds = sanitizeLyricsButtonsAutoHideSeconds(
                    preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LYRICS_BUTTONS_AUTO_HIDE_SECONDS.name }?.value as? Int
                ),
                translationLanguage = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.TRANSLATION_LANGUAGE.name }?.value as? String)
                    .orEmpty().trim(),
                downloadLyrics = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_LYRICS.name }?.value as? Boolean) ?: true,
                downloadSongSort = preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_SONG_SORT.name }?.value as? String
                    ?: "recent",
                downloadArtistSort = preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_ARTIST_SORT.name }?.value as? String
                    ?: "name_az",
                downloadAlbumSort = preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_ALBUM_SORT.name }?.value as? String
                    ?: "title_az",
                appLanguageTag = AppLanguage.fromTag(preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.APP_LANGUAGE.name }?.value as? String).tag,
                downloadFolder = sanitizeDownloadFolderName(preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_FOLDER.name }?.value as? String),
                downloadTreeUri = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_TREE_URI.name }?.value as? String)
                    ?.takeIf { it.isNotBlank() }.orEmpty(),
                downloadStructure = DownloadFolderStructure.fromId(
                    preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.DOWNLOAD_STRUCTURE.name }?.value as? String
                ),
                useAlbumArtistForFolders = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.USE_ALBUM_ARTIST_FOLDERS.name }?.value as? Boolean) ?: true,
                primaryArtistOnly = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.PRIMARY_ARTIST_ONLY.name }?.value as? Boolean) ?: true,
                addonUrl = addon?.url ?: legacyUrl,
                addonName = addon?.name ?: legacyName,
                addonEnabled = addon?.enabled ?: legacyEnabled,
                httpAddons = addons,
                // Only keep ids that still match a known home section
                hiddenHomeSections = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.HIDDEN_HOME_SECTIONS.name }?.value as? Set<String>)
                    ?.filter { id -> HomeSection.entries.any { it.id == id } }?.toSet()
                    ?: emptySet(),
                canvasEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CANVAS_ENABLED.name }?.value as? Boolean) ?: true,
                canvasFullBleed = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CANVAS_FULL_BLEED.name }?.value as? Boolean) ?: true,
                canvasOverCellular = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.CANVAS_OVER_CELLULAR.name }?.value as? Boolean) ?: true,
                liveTelemetryEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.LIVE_TELEMETRY_ENABLED.name }?.value as? Boolean) ?: true,
                podcastsEnabled = (preferences.asMap().entries.firstOrNull { it.key.name == SettingsPreferences.Keys.PODCASTS_ENABLED.name }?.value as? Boolean) ?: true))
    }
}
