package com.garvinor.app.data.lyrics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class LyricsRepository(
    private val lyricsPlusApi: LyricsPlusApi,
    private val kugouApi: KugouApi,
    private val lrclibApi: LrclibApi
) {
    private val cache = ConcurrentHashMap<String, LyricsResult>()

    suspend fun fetchLyrics(
        artist: String,
        title: String,
        album: String?,
        durationSeconds: Int?,
        isAppleMusic: Boolean
    ): LyricsResult = withContext(Dispatchers.IO) {
        // Cache key uses the raw artist and title, lowercased with the root locale so case never
        // splits entries; album, duration and the Apple Music flag are not part of it, so the
        // first success serves every later call for that pair.
        val key = "${artist.lowercase(Locale.ROOT)}|${title.lowercase(Locale.ROOT)}"
        cache[key]?.let { return@withContext it }

        val cleanArtist = cleanArtist(artist, isAppleMusic)
        val cleanTitle = cleanTitle(title, isAppleMusic)
        // A title that cleans down to blank fails before any source is tried, and is not cached.
        if (cleanTitle.isBlank()) {
            return@withContext LyricsError("Missing title")
        }

        var lastMessage = "Lyrics unavailable"

        // Sources are tried in order; the first success is cached and returned
        val sources = mutableListOf(
            "lyricsplus:apple:velvet",
            "lyricsplus:apple",
            "lyricsplus:musixmatch",
            "kugou",
            "lrclib"
        )
        // Outside Apple Music only "kugou" then "lrclib" remain.
        if (!isAppleMusic) {
            sources.removeAll { it.startsWith("lyricsplus") }
        }

        for (source in sources) {
            val result = when (source) {
                "lrclib" -> fetchFromLrclib(cleanArtist, cleanTitle, album, durationSeconds)
                "kugou" -> fetchFromKugou(cleanArtist, cleanTitle, album, durationSeconds)
                else -> fetchFromLyricsPlus(
                    artist = cleanArtist,
                    title = cleanTitle,
                    album = album,
                    durationSeconds = durationSeconds,
                    preferWordByWord = true,
                    source = source.removePrefix("lyricsplus:").ifBlank { "apple" }
                )
            }

            when (result) {
                is LyricsSuccess -> {
                    // Only successes are cached, so a failed lookup is retried on the next call.
                    cache[key] = result
                    return@withContext result
                }

                is LyricsError -> {
                    // A blank error message keeps the previous one, so the caller gets the last
                    // non-blank reason.
                    if (result.message.isNotBlank()) {
                        lastMessage = result.message
                    }
                }
            }
        }

        LyricsError(lastMessage)
    }

    companion object {
        private val TIMESTAMP_PATTERN = Regex("\\[(\\d{1,2}):(\\d{2})(?:[.:](\\d{2,3}))?\\]")
        private val OFFSET_PATTERN =
            Regex("\\[offset:\\s*([+-]?\\d+)\\s*\\]", RegexOption.IGNORE_CASE)
    }
}
