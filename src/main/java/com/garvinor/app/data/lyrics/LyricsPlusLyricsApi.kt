package com.garvinor.app.data.lyrics

import com.garvinor.app.data.artwork.awaitSuccessfulBodyOrNull
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

// LyricsPlus client. Every mirror is queried concurrently and the first one
// that returns lyrics wins; that mirror is remembered and put first in the
// list on the next lookup.
@Singleton
class LyricsPlusLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val mirrors: List<String> = MIRRORS,
) {
    private val json = Json {
        ignoreUnknownKeys = true
        // Lenient decoding lets one malformed field fall back to its default instead of failing
        // the whole mirror's reply.
        coerceInputValues = true
        isLenient = true
    }

    private val lastGood = AtomicReference<String?>(null)

    suspend fun fetchLyrics(
        title: String,
        artist: String,
        durationSeconds: Int? = null,
        album: String? = null,
        isrc: String? = null,
        source: String? = null,
    ): List<LyricLine>? = withContext(Dispatchers.IO) {
        // Both fields are required, so no mirror is queried without them.
        if (title.isBlank() || artist.isBlank()) return@withContext null
        // Whatever mirror worked last goes first; the rest stay in the race
        // as a fallback in case it's flaked since.
        val mirrors = orderedMirrors()

        coroutineScope {
            val pending = mirrors.map { host ->
                host to async(Dispatchers.IO) {
                    fetch(host, title, artist, durationSeconds, album, isrc, source)
                }
            }.toMutableList()
            try {
                while (pending.isNotEmpty()) {
                    val (host, lines) = select<Pair<String, List<LyricLine>?>> {
                        pending.forEach { (candidate, job) -> job.onAwait { candidate to it } }
                    }
                    // The select yields only the host, so the finished job is removed by host;
                    // MIRRORS holds no duplicates, so only that entry goes.
                    pending.removeAll { it.first == host }
                    // An empty list counts as a miss like null, so the race keeps waiting on the
                    // other mirrors instead of ending early.
                    if (!lines.isNullOrEmpty()) {
                        lastGood.set(host)
                        return@coroutineScope lines
                    }
                }
                null
            } finally {
                // Runs on the winning return too: the losing requests still in flight are
                // cancelled rather than left to finish in the scope.
                pending.forEach { it.second.cancel() }
            }
        }
    }

    // `null` here means "this mirror didn't have it / couldn't be reached" —
    // the caller just queries the others, nothing to distinguish further.
    private suspend fun fetch(
        host: String,
        title: String,
        artist: String,
        durationSeconds: Int?,
        album: String?,
        isrc: String?,
        source: String? = null,
    ): List<LyricLine>? {
        // A host that can't form a valid URL counts as a miss for that mirror only.
        val request = request(host, title, artist, durationSeconds, album, isrc, source) ?: return null

        return try {
            val body = okHttpClient.newCall(request).awaitSuccessfulBodyOrNull() ?: return null

            val response = runCatching {
                json.decodeFromString<LyricsPlusResponse>(body)
            }.getOrNull() ?: return null

            parse(response).takeIf { it.isNotEmpty() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Blocking lookup for [LyricsPlusFetcher]: the mirrors are asked one after another (the last
     * good one first) and the first answer with lines is returned as it came.
     */
    fun searchLyrics(title: String, artist: String, album: String?, durationSec: Int?): LyricsPlusResponse? {
        if (title.isBlank() || artist.isBlank()) return null
        for (host in orderedMirrors()) {
            val request = request(host, title, artist, durationSec, album, null, null) ?: continue
            val body = runCatching {
                okHttpClient.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
            }.getOrNull() ?: continue
            val response = runCatching { json.decodeFromString<LyricsPlusResponse>(body) }.getOrNull() ?: continue
            if (!response.lyrics.isNullOrEmpty()) {
                lastGood.set(host)
                return response
            }
        }
        return null
    }

    // Whatever mirror worked last goes first; the preferred host is moved to the front, not added,
    // so each mirror is queried once.
    private fun orderedMirrors(): List<String> {
        val preferred = lastGood.get()?.takeIf { it in mirrors } ?: return mirrors
        return listOf(preferred) + mirrors.filterNot { it == preferred }
    }

    private fun request(
        host: String,
        title: String,
        artist: String,
        durationSeconds: Int?,
        album: String?,
        isrc: String?,
        source: String?,
    ): Request? {
        val url = "$host/v2/lyrics/get".toHttpUrlOrNull() ?: return null
        val httpUrl = url.newBuilder().apply {
            addQueryParameter("title", title.trim())
            addQueryParameter("artist", artist.trim())
            // Zero or negative durations are left out rather than sent.
            if (durationSeconds != null && durationSeconds > 0) {
                addQueryParameter("duration", durationSeconds.toString())
            }
            if (!album.isNullOrBlank()) addQueryParameter("album", album.trim())
            if (!isrc.isNullOrBlank()) addQueryParameter("isrc", isrc.trim())
            // Which backend source the mirror should answer from ("apple", "musixmatch", ...).
            if (!source.isNullOrBlank()) addQueryParameter("source", source.trim())
        }.build()

        return Request.Builder()
            .url(httpUrl)
            .header("User-Agent", USER_AGENT)
            .header("Accept", "application/json")
            .get()
            .build()
    }

    internal fun parse(response: LyricsPlusResponse): List<LyricLine> {
        return response.lyrics
            .orEmpty()
            .mapNotNull { line ->
                // Rows without a start time can't be placed on a timeline at
                // all, so there's nothing sensible to show for them.
                val start = line.time ?: return@mapNotNull null
                val syllables = mergeSyllables(line.syllabus.orEmpty())

                if (syllables.isNotEmpty()) {
                    // The first syllable can start slightly before the line's
                    // own time, so take whichever is earlier.
                    val resolvedStart = minOf(start, syllables.first().timeMs)
                    LyricLine(
                        timeMs = resolvedStart,
                        durationMs = line.duration?.takeIf { it > 0L } ?: 0L,
                        text = syllables.joinToString(" ") { it.text },
                        syllables = syllables,
                    )
                } else {
                    // Lines with neither syllables nor visible text are dropped.
                    val text = line.text?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    LyricLine(
                        timeMs = start,
                        durationMs = line.duration?.takeIf { it > 0L } ?: 0L,
                        text = text.trim(),
                    )
                }
            }
            .sortedBy { it.timeMs }
    }

    // Joins syllable pieces into words. A piece starts a new word when it has
    // leading whitespace or either side of the join is in an unspaced script;
    // trailing whitespace or a blank piece closes the current word.
    internal fun mergeSyllables(syllables: List<LyricsPlusSyllable>): List<LyricSyllable> {
        val merged = mutableListOf<LyricSyllable>()
        val buffer = StringBuilder()
        var bufferStart = 0L
        var bufferEnd = 0L

        fun flush() {
            if (buffer.isNotEmpty()) {
                merged += LyricSyllable(
                    timeMs = bufferStart,
                    durationMs = (bufferEnd - bufferStart).coerceAtLeast(0L),
                    text = buffer.toString(),
                )
            }
            // Cleared even when empty so the next piece always resets bufferStart and bufferEnd.
            buffer.setLength(0)
        }

        syllables.forEach { syllable ->
            val text = syllable.text ?: return@forEach
            val trimmed = text.trim()

            // A whitespace-only item is an explicit word break.
            if (trimmed.isEmpty()) {
                flush()
                return@forEach
            }

            // A piece without a time is dropped, but it is skipped only after the whitespace
            // check, so a blank piece still closes the word.
            val timeMs = syllable.time ?: return@forEach

            // Han, kana and the like never glue to a neighbour, so each such piece becomes its own
            // entry even without spaces.
            val startsWord = buffer.isEmpty() ||
                text.first().isWhitespace() ||
                buffer.last().isUnspacedScript() ||
                trimmed.first().isUnspacedScript()
            if (startsWord) flush()

            if (buffer.isEmpty()) {
                bufferStart = timeMs
                bufferEnd = timeMs
            }
            buffer.append(trimmed)
            // The word's end is the latest piece end seen, e.g. pieces at 1000+200 and 1150+100
            // give 1000 to 1250, duration 250.
            bufferEnd = maxOf(bufferEnd, timeMs + (syllable.duration ?: 0L))

            // Trailing whitespace ends the word after this piece, e.g. "hel" + "lo " + "world"
            // gives "hello" and "world".
            if (text.last().isWhitespace()) flush()
        }
        flush()
        return merged
    }

    companion object {
        // Public LyricsPlus deployments; all of them are queried at once.
        internal val MIRRORS = listOf(
            "https://lyricsplus.prjktla.my.id",
            "https://lyricsplus.atomix.one",
            "https://lyricsplus.binimum.org",
            "https://lyricsplus.prjktla.workers.dev",
            "https://lyricsplus-seven.vercel.app",
            "https://lyrics-plus-backend.vercel.app",
        )

        private const val USER_AGENT =
            "LastWave-Android/1.0 (https://project-home.example)"
    }
}

// Scripts written without spaces between words, where each syllable entry
// is a self-contained unit.
internal fun Char.isUnspacedScript(): Boolean =
    when (Character.UnicodeScript.of(code)) {
        Character.UnicodeScript.HAN,
        Character.UnicodeScript.HIRAGANA,
        Character.UnicodeScript.KATAKANA,
        Character.UnicodeScript.HANGUL,
        Character.UnicodeScript.THAI,
        Character.UnicodeScript.LAO,
        Character.UnicodeScript.KHMER,
        Character.UnicodeScript.MYANMAR,
        -> true
        else -> false
    }
