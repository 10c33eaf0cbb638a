package com.garvinor.app.data.lyrics

import com.garvinor.app.data.artwork.awaitSuccessfulBodyOrNull
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client für die **lrc.red-API** — Quelle für TTML-Word-Sync-Lyrics.
 *
 * Lädt `/s/{ISRC}.ttml` und, falls dort nichts Brauchbares liegt, `/s/{ISRC}.lrc`.
 *
 * **Matching:** Brauchen ISRC. Wenn nur (Artist, Title) bekannt sind, holen wir die ISRC
 * via [BiniLyricsApi.identify].
 */
@Singleton
class LrcRedLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val biniApi: BiniLyricsApi,
    private val baseUrl: String = BASE,
) {

    private suspend fun fetchUrl(url: String): String? {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "LastWave-Android/1.0 (https://project.example)")
            .header("Accept", "*/*")
            .get()
            .build()
        return try {
            okHttpClient.newCall(request).awaitSuccessfulBodyOrNull()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Any other network or I/O failure counts as "no lyrics here", so callers only ever
            // see null.
            null
        }
    }

    /**
     * Versucht Lyrics direkt für eine ISRC zu laden. Gibt null zurück wenn lrc.red
     * keine Lyrics für die ISRC hat oder das Parsing fehlschlägt.
     */
    suspend fun fetchLyricsForIsrc(isrc: String): LyricsResult.Success? = withContext(Dispatchers.IO) {
        val normalized = isrc.trim().uppercase()
        // An ISRC has exactly 12 characters after trimming, so anything else returns null without
        // a request.
        if (normalized.length != 12) return@withContext null
        // Priorität 1: TTML (Word-Sync)
        val ttml = fetchUrl("$baseUrl/s/$normalized.ttml")
        val fromTtml = ttml?.takeIf { it.isNotBlank() }?.let { raw ->
            val parsed = TtmlParser.parse(raw)
            if (parsed.isNotEmpty()) {
                // One line with syllable timing is enough to label the whole result as
                // word-synced.
                val synced = parsed.any { it.hasSyllables }
                LyricsResult.Success(
                    lines = parsed,
                    isSynced = true,
                    isWordSynced = synced,
                    plainLyrics = parsed.joinToString("\n") { it.text },
                    isInstrumental = false,
                    sourceLabel = if (synced) "lrc.red (Word-Sync)" else "lrc.red (Line-Sync)",
                )
            } else null
        }
        // The LRC file is only requested when TTML is missing, blank or parses to no lines.
        if (fromTtml != null) return@withContext fromTtml

        // Priorität 2: LRC (Line-Sync)
        val lrc = fetchUrl("$baseUrl/s/$normalized.lrc")
        val fromLrc = lrc?.takeIf { it.isNotBlank() }?.let { raw ->
            val parsed = LrcParser.parseLrc(raw)
            if (parsed.isNotEmpty()) {
                val hasSyl = parsed.any { it.hasSyllables }
                LyricsResult.Success(
                    lines = parsed,
                    isSynced = true,
                    isWordSynced = hasSyl,
                    plainLyrics = parsed.joinToString("\n") { it.text },
                    isInstrumental = false,
                    sourceLabel = if (hasSyl) "lrc.red (Word-Sync)" else "lrc.red (Line-Sync)",
                )
            } else null
        }
        fromLrc
    }

    /**
     * Hauptmethode für Lyrics-Fetching per ISRC. Liefert die verwendete ISRC zusammen
     * mit den gefundenen Lyrics.
     */
    suspend fun fetchLyricsWithIsrc(
        title: String,
        artist: String,
        album: String? = null,
        durationSeconds: Int? = null,
        isrc: String? = null,
        hit: BiniHit? = null,
    ): Pair<String, LyricsResult.Success>? = withContext(Dispatchers.IO) {
        // Priorität 0: bereits bekannte ISRC
        if (!isrc.isNullOrBlank()) {
            // The caller's string is passed unnormalized; fetchLyricsForIsrc trims and uppercases
            // it, but the returned pair keeps the original spelling.
            val ttml = fetchLyricsForIsrc(isrc)
            if (ttml != null) return@withContext isrc to ttml
        }
        // Priorität 1: ISRC aus dem übergebenen Bini-Treffer, falls abweichend
        val hitIsrc = hit?.isrc?.takeIf { it.isNotBlank() }
        // Comparing case-insensitively avoids fetching the same ISRC twice when it only differs in
        // case from the known one.
        if (!hitIsrc.isNullOrBlank() && !hitIsrc.equals(isrc, ignoreCase = true)) {
            val ttml = fetchLyricsForIsrc(hitIsrc)
            if (ttml != null) return@withContext hitIsrc to ttml
        }
        // Priorität 2: ISRC noch nicht bekannt → via Bini identify holen, dann lrc.red
        if (title.isBlank()) return@withContext null
        // A failing identify call is treated like "no match" and ends the search with null.
        val discovered = runCatching { biniApi.identify(title, artist, durationSeconds, album, null) }.getOrNull()
        val discoveredIsrc = discovered?.isrc?.takeIf { it.isNotBlank() } ?: return@withContext null
        // The discovered ISRC is the last candidate; if lrc.red has nothing for it, the result is
        // null.
        val ttml = fetchLyricsForIsrc(discoveredIsrc) ?: return@withContext null
        discoveredIsrc to ttml
    }

    private companion object {
        const val BASE = "https://lrc.red"
    }
}
