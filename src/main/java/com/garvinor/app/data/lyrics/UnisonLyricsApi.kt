/*
 * Fetches lyrics for a track from a remote JSON endpoint on the IO dispatcher and turns them into
 * a list of LyricLine, returning null at every point of failure. fetchLyrics builds the query from
 * the trimmed title and artist plus an optional album and a positive duration, awaits the response
 * body, and decodes it leniently into UnisonResponse. It then hands the lyrics text to parse,
 * which uses TtmlParser for TTML, returns nothing for plain sync, and otherwise tries enhanced LRC
 * before falling back to basic LRC.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.artwork.awaitSuccessfulBodyOrNull
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Lyrics provider backed by the Unison lyrics service:
 *
 *   GET https://unison.boidu.dev/lyrics?artist=<a>&song=<t>[&album=<al>][&duration=<sec>]
 *   -> { "success": bool, "data": { ... , "format": "ttml"|…, "lyrics": "<tt>…" } }
 *
 * TTML payloads go through [TtmlParser], everything else through the LRC parsers
 * of [LyricsRepository]. Best-effort: any network, HTTP, or decode failure just
 * returns null.
 */
@Singleton
class UnisonLyricsApi @Inject constructor(
    private val okHttpClient: OkHttpClient,
) {
    /**
     * Tolerates extra fields and malformed or null values, so schema drift yields defaults instead
     * of a decode failure.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    suspend fun fetchLyrics(
        title: String,
        artist: String,
        durationSeconds: Int? = null,
        album: String? = null,
    ): List<LyricLine>? = withContext(Dispatchers.IO) {
        // Title and artist are both required; if either is blank, no request is made.
        if (title.isBlank() || artist.isBlank()) return@withContext null
        val base = "https://unison.boidu.dev/lyrics".toHttpUrlOrNull() ?: return@withContext null
        val url = base.newBuilder()?.apply {
            addQueryParameter("song", title.trim())
            addQueryParameter("artist", artist.trim())
            album?.takeIf { it.isNotBlank() }?.let { addQueryParameter("album", it.trim()) }
            durationSeconds?.takeIf { it > 0 }?.let { addQueryParameter("duration", it.toString()) }
        }?.build() ?: return@withContext null

        val request = Request.Builder()
            .url(url)
            .header("User-Agent", USER_AGENT)
            .header("Accept", "application/json")
            .get()
            .build()

        // Cancellation is rethrown so the coroutine still stops, while other exceptions and a null
        // body both yield null.
        val body = try {
            okHttpClient.newCall(request).awaitSuccessfulBodyOrNull()
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (e: Exception) {
            return@withContext null
        } ?: return@withContext null

        val parsed = runCatching { json.decodeFromString<UnisonResponse>(body) }.getOrNull()
            ?: return@withContext null
        // Success must be explicitly true, so a missing success field counts as a failure.
        if (parsed.success != true) return@withContext null
        val entry = parsed.data ?: return@withContext null
        val lyrics = entry.lyrics
        if (lyrics.isNullOrBlank()) return@withContext null

        try {
            parse(lyrics, entry.format, entry.syncType)
        } catch (cancelled: CancellationException) {
            throw cancelled
        } catch (e: Exception) {
            null
        }
    }

    /** Parses a Unison payload; an empty result is reported as null. */
    internal fun parse(text: String, format: String?, syncType: String?): List<LyricLine>? =
        when {
            format.equals(TTML, ignoreCase = true) -> TtmlParser.parse(text)
            // Plain, unsynced text gives an empty list, which the final takeIf turns into null.
            syncType.equals(PLAIN, ignoreCase = true) -> emptyList()
            else -> LrcParser.run {
                // Enhanced LRC is tried first, and if it yields no lines, basic LRC parsing is
                // used.
                parseEnhancedLrc(text).takeIf { it.isNotEmpty() } ?: parseLrc(text)
            }
        }.takeIf { it.isNotEmpty() }

    companion object {
        private const val TTML = "ttml"
        private const val PLAIN = "plain"
        private const val USER_AGENT =
            "LastWave-Android/1.0 (https://repo.example/app)"
    }
}
