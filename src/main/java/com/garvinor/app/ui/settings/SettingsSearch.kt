package com.garvinor.app.ui.settings

import java.util.Locale

/** One searchable setting: where it lives ([tab], [sectionIndex] in that tab's list) and what it is called. */
data class SettingsEntry(
    val id: String,
    val title: String,
    val tab: SettingsTab,
    val sectionIndex: Int,
    val keywords: List<String> = emptyList(),
)

/** A setting found for a query; a higher [score] is a closer match. */
data class MatchResult(val entry: SettingsEntry, val score: Int)

/** Every setting the search box can find, in the order the screen shows them. */
object SettingsSearchIndex {
    val allEntries: List<SettingsEntry> = listOf(
        SettingsEntry("lossless", "Prefer lossless streaming", SettingsTab.AUDIO, 0, listOf("quality", "flac", "hi-res")),
        SettingsEntry("lossless_quality", "Streaming quality", SettingsTab.AUDIO, 0, listOf("bitrate", "hi-res")),
        SettingsEntry("download_quality", "Download quality", SettingsTab.AUDIO, 0, listOf("offline")),
        SettingsEntry("clarity", "Studio Master Clarity", SettingsTab.AUDIO, 1, listOf("enhancer", "preset", "atmos")),
        SettingsEntry("system_effects", "System audio effects", SettingsTab.AUDIO, 1, listOf("android", "effects")),
        SettingsEntry("bit_perfect", "Bit-perfect output", SettingsTab.AUDIO, 1, listOf("usb", "dac", "exclusive", "direct")),
        SettingsEntry("usb_exclusive", "Exclusive USB DAC", SettingsTab.AUDIO, 1, listOf("usb", "dac")),
        SettingsEntry("internal_direct", "Direct output", SettingsTab.AUDIO, 1, listOf("aaudio", "exclusive")),
        SettingsEntry("force_software_volume", "Software volume", SettingsTab.AUDIO, 1, listOf("volume")),
        SettingsEntry("equalizer", "Equalizer", SettingsTab.AUDIO, 2, listOf("eq", "bands", "bass")),
        SettingsEntry("autoeq", "AutoEQ headphone profile", SettingsTab.AUDIO, 2, listOf("headphones", "eq")),
        SettingsEntry("crossfade", "Crossfade", SettingsTab.AUDIO, 3, listOf("fade", "gapless")),
        SettingsEntry("loudness", "Loudness normalization", SettingsTab.AUDIO, 3, listOf("volume", "replaygain")),
        SettingsEntry("theme_mode", "Theme colour", SettingsTab.APPEARANCE, 0, listOf("accent", "wallpaper", "dynamic")),
        SettingsEntry("amoled", "AMOLED black", SettingsTab.APPEARANCE, 0, listOf("dark", "black")),
        SettingsEntry("liquid_glass", "Liquid glass", SettingsTab.APPEARANCE, 0, listOf("blur", "glass")),
        SettingsEntry("md3_nav_bar", "Material navigation bar", SettingsTab.APPEARANCE, 0, listOf("navigation", "bar")),
        SettingsEntry("custom_font", "App font", SettingsTab.APPEARANCE, 0, listOf("font", "typeface")),
        SettingsEntry("language", "Language", SettingsTab.APPEARANCE, 0, listOf("locale")),
        SettingsEntry("dynamic_now_playing", "Dynamic now playing", SettingsTab.APPEARANCE, 1, listOf("player")),
        SettingsEntry("wavy_seekbar", "Wavy seekbar", SettingsTab.APPEARANCE, 1, listOf("progress")),
        SettingsEntry("rotating_background", "Rotating background", SettingsTab.APPEARANCE, 1, listOf("artwork")),
        SettingsEntry("canvas", "Spotify Canvas videos", SettingsTab.APPEARANCE, 1, listOf("video", "canvas", "cellular")),
        SettingsEntry("word_by_word", "Word-by-word lyrics", SettingsTab.APPEARANCE, 2, listOf("karaoke", "synced")),
        SettingsEntry("lyrics_provider", "Lyrics provider", SettingsTab.APPEARANCE, 2, listOf("lrclib", "musixmatch")),
        SettingsEntry("keep_awake", "Keep screen on for lyrics", SettingsTab.APPEARANCE, 2, listOf("screen", "awake")),
        SettingsEntry("translation", "Lyrics translation", SettingsTab.APPEARANCE, 2, listOf("translate", "language")),
        SettingsEntry("youtube_account", "YouTube Music account", SettingsTab.YOUTUBE, 0, listOf("google", "cookies", "sign in")),
        SettingsEntry("yt_sync", "Playlist sync", SettingsTab.YOUTUBE, 0, listOf("sync", "library")),
        SettingsEntry("yt_history", "History sync", SettingsTab.YOUTUBE, 0, listOf("history", "recent")),
        SettingsEntry("spotify", "Spotify account", SettingsTab.YOUTUBE, 1, listOf("canvas", "liked songs")),
        SettingsEntry("discord", "Discord presence", SettingsTab.YOUTUBE, 2, listOf("rich presence", "status")),
        SettingsEntry("lastfm_account", "Last.fm account", SettingsTab.LAST_FM, 0, listOf("login", "scrobble")),
        SettingsEntry("lastfm_api", "API key and secret", SettingsTab.LAST_FM, 0, listOf("api", "key", "secret", "session")),
        SettingsEntry("scrobbler", "Scrobble other apps", SettingsTab.LAST_FM, 1, listOf("notification", "players", "threshold")),
        SettingsEntry("home_sections", "Home sections", SettingsTab.LIBRARY, 0, listOf("home", "layout")),
        SettingsEntry("podcasts", "Podcasts", SettingsTab.LIBRARY, 0, listOf("shows")),
        SettingsEntry("youtube_import", "Import from YouTube Music", SettingsTab.LIBRARY, 1, listOf("playlists")),
        SettingsEntry("external_import", "Import from Spotify or Apple Music", SettingsTab.LIBRARY, 1, listOf("playlists", "link")),
        SettingsEntry("csv_import", "Import a CSV file", SettingsTab.LIBRARY, 1, listOf("csv", "m3u", "file")),
        SettingsEntry("downloads", "Downloads", SettingsTab.LIBRARY, 2, listOf("offline", "storage")),
        SettingsEntry("download_lyrics", "Download lyrics", SettingsTab.LIBRARY, 2, listOf("lrc")),
        SettingsEntry("modules", "Provider modules and add-ons", SettingsTab.LIBRARY, 3, listOf("lossless", "addon", "source")),
        SettingsEntry("excluded_songs", "Excluded songs", SettingsTab.LIBRARY, 4, listOf("recommendations", "hidden")),
        SettingsEntry("backup", "Back up and restore", SettingsTab.DATA_BACKUP, 0, listOf("export", "import", "restore")),
        SettingsEntry("cache", "Clear cache", SettingsTab.DATA_BACKUP, 1, listOf("storage", "space")),
        SettingsEntry("telemetry", "Live telemetry", SettingsTab.DATA_BACKUP, 1, listOf("diagnostics", "stats")),
        SettingsEntry("diagnostics", "Diagnostics report", SettingsTab.DATA_BACKUP, 1, listOf("debug", "report")),
        SettingsEntry("clear_all", "Clear all data", SettingsTab.DATA_BACKUP, 2, listOf("reset", "delete")),
        SettingsEntry("version", "Version and updates", SettingsTab.ABOUT, 0, listOf("update", "about")),
    )

    fun entry(id: String): SettingsEntry? = allEntries.firstOrNull { it.id == id }
}

/** Index of the section holding [settingId] in its tab's list; 0 for an unknown id. */
fun getTargetSectionIndex(settingId: String): Int = SettingsSearchIndex.entry(settingId)?.sectionIndex ?: 0

/**
 * Matches a query against titles and keywords: a title that starts with the query ranks first,
 * then one containing it, then a keyword hit, then the query's letters in order within the title.
 */
object FuzzyMatcher {
    fun search(query: String, entries: List<SettingsEntry>): List<MatchResult> {
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isEmpty()) return emptyList()
        return entries.mapNotNull { entry -> score(q, entry)?.let { MatchResult(entry, it) } }
            .sortedByDescending { it.score }
    }

    private fun score(q: String, entry: SettingsEntry): Int? {
        val title = entry.title.lowercase(Locale.ROOT)
        return when {
            title.startsWith(q) -> 100
            title.contains(q) -> 80
            entry.keywords.any { it.lowercase(Locale.ROOT).contains(q) } -> 60
            isSubsequence(q, title) -> 40 - (title.length - q.length).coerceAtMost(39)
            else -> null
        }
    }

    private fun isSubsequence(q: String, text: String): Boolean {
        var i = 0
        for (c in text) if (i < q.length && c == q[i]) i++
        return i == q.length
    }
}
