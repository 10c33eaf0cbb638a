/*
 * Turns each provider's reply into one common success value or null, so callers can chain
 * providers and move on at the first null. Every fetchWordFrom and fetchPlainFrom method calls one
 * API client and passes its lines or text through timedResult or plainResult, which sets the sync
 * flags and a source label. The older fetchLyrics keeps its own results in cache, keyed by artist
 * and title. The LrcRed and Bini fetchers write the ISRC they used into isrcCache under the video
 * id. The fetchers are internal, and searchWordResults hands this repository to fetchWordResult so
 * it can call them.
 */
package com.garvinor.app.data.lyrics

import com.garvinor.app.data.local.LyricsProvider
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * Finds lyrics for a track across every provider. [getLyrics] runs [lookupLyrics]: a local LRC
 * file, then downloaded lyrics, then a per-track override, the preferred provider (LRCLIB first
 * when preferred; a preferred word provider gets 4 s), then in word-by-word mode all word
 * providers raced at once ([fetchWordResult]: LastWave, lrc.red, Apple Music, Bini, BetterLyrics,
 * Kugou, SimpMusic, Portato, LyricsPlus, Unison, YouTube captions, Spotify) with Musixmatch and
 * Spotify after them, then LRCLIB, Megalobiz, the YouTube Music lyrics tab and Genius last.
 * Each provider failing (null) just hands over to the next one. [fetchLyrics] is the older,
 * shorter chain (LyricsPlus sources, Kugou, LRCLIB) that reports why it found nothing.
 */
@Singleton
class LyricsRepository @Inject constructor(
    private val betterLyricsApi: BetterLyricsApi,
    private val kugouApi: KugouLyricsApi,
    private val lrclibApi: LrclibLyricsApi,
    private val appleMusicApi: AppleMusicLyricsApi,
    private val lastWaveApi: LastWaveLyricsApi,
    internal val biniApi: BiniLyricsApi,
    private val lrcRedApi: LrcRedLyricsApi,
    private val simpMusicApi: SimpMusicLyricsApi,
    private val musixmatchApi: MusixmatchLyricsApi,
    private val lyricsPlusApi: LyricsPlusLyricsApi,
    private val unisonApi: UnisonLyricsApi,
    private val youTubeApi: YouTubeLyricsApi,
    private val geniusApi: GeniusLyricsApi,
    private val megalobizApi: MegalobizLyricsApi,
    private val spotifyApi: SpotifyLyricsApi,
    internal val settingsPreferences: SettingsPreferences,
    internal val downloadedTrackDao: Lazy<DownloadedTrackDao>,
) {
    /**
     * Keys are "artist|title", lowercased with Locale.ROOT; only fetchLyrics writes here, and only
     * successes are stored.
     */
    internal val cache = ConcurrentHashMap<String, LyricsResult>()

    /** ISRCs found for YouTube video ids, so a track's later lookups skip the identify step. */
    internal val isrcCache = IsrcCache()

    /**
     * Tries its sources one after another and stops at the first success. A blank title gives an
     * error before any request is made.
     */
    suspend fun fetchLyrics(
        artist: String,
        title: String,
        album: String?,
        durationSeconds: Int?,
        isAppleMusic: Boolean
    ): LyricsResult = withContext(Dispatchers.IO) {
        // Album, duration and isAppleMusic are not in the key, so two calls that differ only in
        // those share one entry; e.g. "Adele", "Hello" gives "adele|hello".
        val key = "${artist.lowercase(Locale.ROOT)}|${title.lowercase(Locale.ROOT)}"
        cache[key]?.let { return@withContext it }

        // The cleaned names are used for requests only; the cache key above is built from the raw
        // ones.
        val cleanArtist = cleanArtist(artist, isAppleMusic)
        val cleanTitle = cleanTitle(title, isAppleMusic)
        if (cleanTitle.isBlank()) {
            return@withContext LyricsError("Missing title")
        }

        // Returned when no source gives a non-blank reason.
        var lastMessage = "Lyrics unavailable"

        // Sources are tried in order; the first success is cached and returned
        val sources = mutableListOf(
            "lyricsplus:apple:velvet",
            "lyricsplus:apple",
            "lyricsplus:musixmatch",
            "kugou",
            "lrclib"
        )
        // A track that is not from Apple Music keeps only "kugou" then "lrclib".
        if (!isAppleMusic) {
            sources.removeAll { it.startsWith("lyricsplus") }
        }

        // For "lyricsplus:apple:velvet", removePrefix leaves "apple:velvet" as the LyricsPlus
        // source.
        for (source in sources) {
            // A source without lyrics gives a blank error, so the previous reason is kept.
            val result: LyricsResult = when (source) {
                "lrclib" -> fetchFromLrclib(cleanTitle, cleanArtist, album, durationSeconds)
                "kugou" -> fetchWordFromKugou(cleanTitle, cleanArtist, durationSeconds)
                else -> fetchFromLyricsPlus(
                    artist = cleanArtist,
                    title = cleanTitle,
                    album = album,
                    durationSeconds = durationSeconds,
                    preferWordByWord = true,
                    source = source.removePrefix("lyricsplus:").ifBlank { "apple" }
                )
            } ?: LyricsError("")

            when (result) {
                is LyricsResult.Success -> {
                    // Errors are not cached, so a later call for the same track asks every source
                    // again.
                    cache[key] = result
                    return@withContext result
                }

                is LyricsError -> {
                    // Each fetcher here returns null on failure, which becomes the blank error, so
                    // in practice the default message survives the loop.
                    if (result.message.isNotBlank()) {
                        lastMessage = result.message
                    }
                }

                LyricsResult.Empty -> Unit
            }
        }

        // Reached only after every listed source failed; this error is not cached.
        LyricsError(lastMessage)
    }

    /**
     * The program's lookup: see the class comment. [onPartialResult] gets early results (downloaded
     * or line-synced lyrics) while word-level providers are still being asked.
     */
    suspend fun getLyrics(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        videoId: String? = null,
        wordByWord: Boolean = false,
        forceRefresh: Boolean = false,
        isrc: String? = null,
        localLrcPath: String? = null,
        overrideProvider: LyricsProvider? = null,
        excludedProviders: Set<LyricsProvider> = emptySet(),
        onPartialResult: suspend (LyricsResult.Success) -> Unit = {},
    ): LyricsResult = withContext(Dispatchers.IO) {
        // Runs the whole chain on the IO dispatcher; lookupLyrics decides the order and when to
        // call onPartialResult.
        lookupLyrics(
            overrideProvider = overrideProvider,
            excludedProviders = excludedProviders,
            localLrcPath = localLrcPath,
            videoId = videoId,
            artist = artist,
            title = title,
            album = album,
            durationSeconds = durationSeconds,
            wordByWord = wordByWord,
            forceRefresh = forceRefresh,
            isrc = isrc,
            onPartialResult = onPartialResult,
        )
    }

    /**
     * A null video id, or one that is blank after trimming, stores nothing. Writes are serialized
     * on the cache object because word providers racing at once can each record an ISRC.
     */
    internal fun rememberIsrc(videoId: String?, isrc: String) {
        val id = videoId?.trim()?.takeIf { it.isNotEmpty() } ?: return
        synchronized(isrcCache) { isrcCache[id] = isrc.trim() }
    }

    /**
     * The hit it finds can be passed as bini to the LrcRed and Bini fetchers, which can use its
     * ISRC.
     */
    internal suspend fun searchBiniHit(title: String, artist: String, durationSeconds: Int?, album: String?): BiniHit? =
        identifyBiniHit(title, artist, durationSeconds, album)

    /** Word providers raced in parallel ([fetchWordResult]); partial line results reach both callbacks. */
    internal suspend fun searchWordResults(
        durationSeconds: Int?,
        excludedProviders: Set<LyricsProvider>,
        onPartialLyrics: (LyricsResult.Success) -> Unit,
        onPartialResult: suspend (LyricsResult.Success) -> Unit,
        title: String,
        artist: String,
        album: String?,
        isrc: String?,
        videoId: String?,
        bini: BiniHit?,
    ): LyricsResult.Success? {
        // Mutable boxes let fetchWordResult write back a line-synced fallback, a found ISRC or a
        // Bini hit. They are dropped when this method returns, so only the returned success
        // reaches the caller.
        val lineFallback = Ref.ObjectRef<LyricsResult.Success?>()
        val recordingIsrc = Ref.ObjectRef<String?>().apply { element = isrc }
        val biniHit = Ref.ObjectRef<BiniHit?>().apply { element = bini }
        // Null album and video id become empty strings for fetchWordResult. Each partial result
        // goes to onPartialLyrics first and then to the suspending onPartialResult.
        return fetchWordResult(
            repository = this,
            excludedProviders = excludedProviders,
            durationSeconds = durationSeconds,
            lineFallback = lineFallback,
            onPartialResult = { partial ->
                onPartialLyrics(partial)
                onPartialResult(partial)
            },
            title = title,
            artist = artist,
            album = album.orEmpty(),
            recordingIsrc = recordingIsrc,
            effectiveVideoId = videoId.orEmpty(),
            biniHit = biniHit,
        )
    }

    /** One word provider by its setting; null for providers that are not word providers. */
    internal suspend fun fetchSingleWordProvider(
        preferredProvider: LyricsProvider,
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        videoId: String?,
        isrc: String?,
        bini: BiniHit?,
    ): LyricsResult.Success? = when (preferredProvider) {
        // Enum values not listed, such as AUTO or the plain-text providers, fall to else and give
        // null, so the caller moves on.
        LyricsProvider.LASTWAVE -> fetchWordFromLastWave(title, artist, album, durationSeconds, isrc, videoId)
        LyricsProvider.LRC_RED -> fetchWordFromLrcRed(title, artist, album, durationSeconds, isrc, bini, videoId)
        LyricsProvider.APPLE_MUSIC -> fetchWordFromAppleMusic(title, artist, album, durationSeconds)
        LyricsProvider.BINI_LYRICS -> fetchWordFromBini(title, artist, album, durationSeconds, isrc, bini, videoId)
        LyricsProvider.BETTER_LYRICS -> fetchWordFromBetterLyrics(title, artist, album, durationSeconds)
        LyricsProvider.BETTER_LYRICS_PORTATO -> fetchWordFromPortato(title, artist, album, durationSeconds)
        LyricsProvider.KUGOU -> fetchWordFromKugou(title, artist, durationSeconds)
        LyricsProvider.SIMP_MUSIC -> fetchWordFromSimpMusic(videoId, durationSeconds)
        LyricsProvider.LYRICS_PLUS -> fetchWordFromLyricsPlus(title, artist, album, durationSeconds, isrc)
        LyricsProvider.UNISON -> fetchWordFromUnison(title, artist, album, durationSeconds)
        LyricsProvider.YOUTUBE_CAPTIONS -> fetchWordFromYouTubeCaptions(videoId, durationSeconds)
        LyricsProvider.SPOTIFY -> fetchWordFromSpotify(title, artist, durationSeconds)
        LyricsProvider.MUSIXMATCH -> fetchWordFromMusixmatch(title, artist, durationSeconds)
        else -> null
    }

    /** A per-track override: any provider, word or plain (LRCLIB is handled by the caller). */
    internal suspend fun fetchPreferredWord(
        preferredProvider: LyricsProvider,
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        videoId: String?,
        isrc: String?,
        bini: BiniHit?,
    ): LyricsResult.Success? = when (preferredProvider) {
        // The four plain or line-only providers are handled here. Everything else goes to
        // fetchSingleWordProvider, so AUTO still ends as null.
        LyricsProvider.LRCLIB -> fetchFromLrclib(title, artist, album, durationSeconds)
        LyricsProvider.MEGALOBIZ -> fetchWordFromMegalobiz(title, artist, durationSeconds)
        LyricsProvider.YOUTUBE_MUSIC -> fetchPlainFromYouTubeMusic(videoId)
        LyricsProvider.GENIUS -> fetchPlainFromGenius(title, artist)
        else -> fetchSingleWordProvider(preferredProvider, title, artist, album, durationSeconds, videoId, isrc, bini)
    }

    /**
     * Any exception from the fetcher becomes null, just like "not found", so a network error never
     * stops the chain.
     */
    internal suspend fun fetchFromLrclib(title: String, artist: String, album: String?, durationSeconds: Int?): LyricsResult.Success? {
        val record = withContext(Dispatchers.IO) {
            runCatching { LrclibLyricsFetcher(title, artist, album.orEmpty(), durationSeconds, lrclibApi).fetch() }.getOrNull()
        } ?: return null
        // Checked before the lyrics fields, so a record marked instrumental gives an instrumental
        // result even if it carries text. The explicit == true also covers a null flag.
        if (record.instrumental == true) return instrumental("LRCLIB")
        record.syncedLyrics?.takeIf { it.isNotBlank() }?.let { synced ->
            val lines = parseLrc(synced)
            // If the synced text yields no timed lines, the method falls through to the record's
            // plain lyrics rather than giving up.
            if (lines.isNotEmpty()) {
                // The record's own plain text, when present, takes the place of the text joined
                // from the parsed lines.
                return timedResult(lines, "LRCLIB", plain = record.plainLyrics?.trim()?.takeIf { it.isNotEmpty() })
            }
        }
        return plainResult(record.plainLyrics, "LRCLIB")
    }

    internal suspend fun fetchWordFromLastWave(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        recordingIsrc: String?,
        effectiveVideoId: String?,
    ): LyricsResult.Success? = timedResult(
        lastWaveApi.fetchLyrics(title, artist, album, durationSeconds, recordingIsrc, effectiveVideoId),
        "LastWave",
    )

    internal suspend fun fetchWordFromLrcRed(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        recordingIsrc: String?,
        biniHit: BiniHit?,
        effectiveVideoId: String?,
    ): LyricsResult.Success? {
        // A null pair ends the lookup. Otherwise the ISRC the provider used is stored for this
        // video id before its result is returned.
        val (usedIsrc, result) = lrcRedApi.fetchLyricsWithIsrc(title, artist, album, durationSeconds, recordingIsrc, biniHit)
            ?: return null
        rememberIsrc(effectiveVideoId, usedIsrc)
        return result
    }

    /**
     * These fetchers search with forSearchTitle and forSearchArtist, which fall back to the
     * trimmed raw text when cleaning leaves nothing, so a search never sends a blank title.
     */
    internal suspend fun fetchWordFromAppleMusic(title: String, artist: String, album: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(appleMusicApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), album, durationSeconds), "Apple Music")

    internal suspend fun fetchWordFromBini(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        recordingIsrc: String?,
        biniHit: BiniHit?,
        effectiveVideoId: String?,
    ): LyricsResult.Success? {
        // A non-blank caller ISRC wins; otherwise the Bini hit's is used. For example, "" plus a
        // hit with an ISRC uses the hit's, and with neither the API gets null.
        val isrc = recordingIsrc?.takeIf { it.isNotBlank() } ?: biniHit?.isrc?.takeIf { it.isNotBlank() }
        isrc?.let { rememberIsrc(effectiveVideoId, it) }
        return timedResult(biniApi.fetchLyrics(isrc, title, artist, album, durationSeconds), "Bini")
    }

    internal suspend fun fetchWordFromBetterLyrics(title: String, artist: String, album: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(betterLyricsApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), album, durationSeconds), "BetterLyrics")

    internal suspend fun fetchWordFromPortato(title: String, artist: String, album: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(betterLyricsApi.fetchPortatoLyrics(forSearchTitle(title), forSearchArtist(artist), album, durationSeconds), "BetterLyrics Portato")

    /**
     * Kugou gets no album; matching rests on title, artist and duration.
     */
    internal suspend fun fetchWordFromKugou(title: String, artist: String, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(kugouApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), durationSeconds), "Kugou")

    /**
     * Looked up by video id alone, with no title or artist.
     */
    internal suspend fun fetchWordFromSimpMusic(effectiveVideoId: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(simpMusicApi.fetchLyrics(effectiveVideoId, durationSeconds), "SimpMusic")

    /**
     * Unlike fetchFromLyricsPlus, no source argument is given and the ISRC is passed through.
     */
    internal suspend fun fetchWordFromLyricsPlus(
        title: String,
        artist: String,
        album: String?,
        durationSeconds: Int?,
        recordingIsrc: String?,
    ): LyricsResult.Success? =
        timedResult(lyricsPlusApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), durationSeconds, album, recordingIsrc), "LyricsPlus")

    internal suspend fun fetchWordFromUnison(title: String, artist: String, album: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(unisonApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), durationSeconds, album), "Unison")

    internal suspend fun fetchWordFromYouTubeCaptions(effectiveVideoId: String?, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(youTubeApi.fetchCaptionLines(effectiveVideoId), "YouTube Captions")

    internal suspend fun fetchWordFromSpotify(title: String, artist: String, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(spotifyApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), durationSeconds), "Spotify")

    internal suspend fun fetchWordFromMusixmatch(title: String, artist: String, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(musixmatchApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist), durationSeconds), "Musixmatch")

    /**
     * The search takes only title and artist, so the lines are kept only if plausibleDuration
     * accepts them; otherwise timedResult gets null.
     */
    internal suspend fun fetchWordFromMegalobiz(title: String, artist: String, durationSeconds: Int?): LyricsResult.Success? =
        timedResult(
            megalobizApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist))
                ?.takeIf { plausibleDuration(it, durationSeconds) },
            "Megalobiz",
        )

    /**
     * Plain results carry no timed lines and isSynced false, whatever the text looks like.
     */
    internal suspend fun fetchPlainFromYouTubeMusic(videoId: String?): LyricsResult.Success? =
        plainResult(youTubeApi.fetchMusicTabLyrics(videoId), "YouTube Music")

    internal suspend fun fetchPlainFromGenius(title: String, artist: String): LyricsResult.Success? =
        plainResult(geniusApi.fetchLyrics(forSearchTitle(title), forSearchArtist(artist)), "Genius")

    private suspend fun fetchFromLyricsPlus(
        artist: String,
        title: String,
        album: String?,
        durationSeconds: Int?,
        preferWordByWord: Boolean,
        source: String,
    ): LyricsResult.Success? {
        // Used by fetchLyrics with sources such as "apple:velvet" and a null ISRC; a null reply
        // stops here.
        val lines = lyricsPlusApi.fetchLyrics(title, artist, durationSeconds, album, null, source) ?: return null
        // Without word-by-word the syllables are dropped and only the line timing stays.
        return timedResult(if (preferWordByWord) lines else lines.map { it.copy(syllables = emptyList()) }, "LyricsPlus")
    }

    /**
     * Apple Music artists are only trimmed; other artists have featured names removed.
     */
    private fun cleanArtist(artist: String, isAppleMusic: Boolean): String =
        if (isAppleMusic) artist.trim() else TrackTextCleaner.stripFeaturing(artist)

    // Apple Music titles only carry "(feat. ...)"; other titles also carry video and version tags.
    // Nothing falls back to the raw title here: a title that is only tags cleans down to blank.
    private fun cleanTitle(title: String, isAppleMusic: Boolean): String =
        if (isAppleMusic) TrackTextCleaner.stripFeaturing(title) else TrackTextCleaner.stripVersionTags(title)

    /**
     * Stateless helpers shared by this repository and the code that parses or filters provider
     * replies.
     */
    companion object {
        /** LRC (with `[offset:]` and enhanced word stamps) into timed lines; see [LrcParser]. */
        fun parseLrc(text: String): List<LyricLine> = LrcParser.parseLrc(text)

        /** Only word-timed (enhanced) LRC; empty when the text has no word stamps. */
        fun parseEnhancedLrc(text: String): List<LyricLine> = LrcParser.parseEnhancedLrc(text)

        // The full package path is needed: an unqualified call here would resolve to this
        // companion member and call itself.
        fun decodeEntities(text: String): String = com.garvinor.app.data.lyrics.decodeEntities(text)

        /** Title as a search wants it: without version tags such as "(Official Video)" or "- Remastered". */
        fun forSearchTitle(title: String): String = TrackTextCleaner.stripVersionTags(title).ifBlank { title.trim() }

        /** Artist as a search wants it: without featured artists. */
        fun forSearchArtist(artist: String): String = TrackTextCleaner.stripFeaturing(artist).ifBlank { artist.trim() }

        /**
         * Whether timed lines can be this song's: without a known duration anything goes; otherwise
         * the lyrics must not run past the end (a few seconds of slack) and must reach at least 40 %
         * into a song longer than a minute, so a short clip or another song's lyrics don't pass.
         */
        fun plausibleDuration(lines: List<LyricLine>, durationSeconds: Int?): Boolean {
            // Empty lines are never plausible, even when the duration is unknown.
            if (lines.isEmpty()) return false
            if (durationSeconds == null || durationSeconds <= 0) return true
            // Multiplying by 1000L makes this a Long, so very large durations cannot overflow Int.
            val songMs = durationSeconds * 1000L
            // The latest start time is used rather than the last element, so lines out of order
            // are still judged correctly.
            val lastStart = lines.maxOf { it.timeMs }
            if (lastStart > songMs + PLAUSIBLE_OVERRUN_MS) return false
            // For a 200 s song, songMs is 200000: the latest line must start between 80000 and
            // 210000 ms. A 45 s song skips the 40 % floor.
            return durationSeconds <= 60 || lastStart >= songMs * 0.4
        }

        // Slack for a final line that starts slightly after the reported duration.
        private const val PLAUSIBLE_OVERRUN_MS = 10_000L

        private fun timedResult(lines: List<LyricLine>?, label: String, plain: String? = null): LyricsResult.Success? {
            // A null or empty list gives null, so a provider that found nothing hands over to the
            // next one.
            if (lines.isNullOrEmpty()) return null
            // A single line with syllables makes the whole result word-synced; e.g. "Kugou" then
            // becomes "Kugou (Word-Sync)".
            val word = lines.any { it.hasSyllables }
            return LyricsResult.Success(
                lines = lines,
                isSynced = true,
                isWordSynced = word,
                plainLyrics = plain ?: lines.joinToString("\n") { it.text },
                isInstrumental = false,
                sourceLabel = if (word) "$label (Word-Sync)" else "$label (Line-Sync)",
            )
        }

        private fun plainResult(text: String?, label: String): LyricsResult.Success? {
            // Blank or whitespace-only text is treated as not found.
            val plain = text?.trim()?.takeIf { it.isNotEmpty() } ?: return null
            return LyricsResult.Success(
                lines = emptyList(),
                isSynced = false,
                isWordSynced = false,
                plainLyrics = plain,
                isInstrumental = false,
                sourceLabel = label,
            )
        }

        // Carries no lines and no text; only the flag and the bare provider label, with no sync
        // suffix.
        private fun instrumental(label: String) = LyricsResult.Success(
            lines = emptyList(),
            isSynced = false,
            isWordSynced = false,
            plainLyrics = null,
            isInstrumental = true,
            sourceLabel = label,
        )
    }
}

/** Providers that can give word-by-word timing, tried in the word search and as the preferred word source. */
internal val LyricsProvider.isWordProvider: Boolean
    get() = when (this) {
        // These five give false; every other enum value counts as a word provider.
        LyricsProvider.AUTO,
        LyricsProvider.LRCLIB,
        LyricsProvider.MEGALOBIZ,
        LyricsProvider.YOUTUBE_MUSIC,
        LyricsProvider.GENIUS -> false
        else -> true
    }
