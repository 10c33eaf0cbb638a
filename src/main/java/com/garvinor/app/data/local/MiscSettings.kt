/*
 * Holds miscellaneous preferences for playback, lyrics, downloads, addons and the interface as one
 * immutable value. Every field has a default, so an instance can be built with no arguments. Being
 * a data class, a change is made with copy(), which returns a new instance, and equality compares
 * every field.
 */
package com.garvinor.app.data.local

/**
 * pinnedFriends and hiddenHomeSections are sets, so adding an entry twice leaves one copy, while
 * httpAddons is a list that keeps order and duplicates. The appLanguageTag default is read from
 * AppLanguage.SYSTEM.tag, so it follows that enum entry rather than a literal here.
 */
data class MiscSettings(
    val dynamicNowPlayingEnabled: Boolean = false,
    val useCustomFont: Boolean = true,
    val pinnedFriends: Set<String> = emptySet(),
    val preferLosslessStreaming: Boolean = true,
    val preferProviderModules: Boolean = true,
    val losslessQuality: Int = 27,
    val downloadQuality: Int = 27,
    val isStudioMasterClarityEnabled: Boolean = true,
    val clarityPreset: Int = 0,
    val clarityAtmosBypass: Boolean = false,
    val isBitPerfectEnabled: Boolean = false,
    val systemEffectsMode: Boolean = false,
    val wordByWordLyrics: Boolean = true,
    val lyricsProvider: LyricsProvider = LyricsProvider.AUTO,
    val lyricsOffsetMs: Long = 0L,
    val lyricsFontScale: Float = 1f,
    val crossfadeEnabled: Boolean = false,
    val crossfadeSeconds: Int = 5,
    val wavySeekbarEnabled: Boolean = true,
    val rotatingBackgroundEnabled: Boolean = true,
    val lyricsRotatingBackgroundEnabled: Boolean = true,
    val keepLyricsScreenAwake: Boolean = false,
    val lyricsButtonsAutoHideSeconds: Int = 5,
    val translationLanguage: String = "",
    val downloadLyrics: Boolean = true,
    val downloadSongSort: String = "recent",
    val downloadArtistSort: String = "name_az",
    val downloadAlbumSort: String = "title_az",
    val appLanguageTag: String = AppLanguage.SYSTEM.tag,
    val downloadFolder: String = "LastWave",
    val downloadTreeUri: String = "",
    val downloadStructure: DownloadFolderStructure = DownloadFolderStructure.FLAT,
    val useAlbumArtistForFolders: Boolean = true,
    val primaryArtistOnly: Boolean = true,
    val addonUrl: String = "",
    val addonName: String = "",
    val addonEnabled: Boolean = true,
    val httpAddons: List<HttpAddonConfig> = emptyList(),
    val hiddenHomeSections: Set<String> = emptySet(),
    val canvasEnabled: Boolean = true,
    val canvasFullBleed: Boolean = true,
    val canvasOverCellular: Boolean = true,
    val liveTelemetryEnabled: Boolean = true,
    val podcastsEnabled: Boolean = true,
)
