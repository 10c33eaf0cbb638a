package com.garvinor.app.data.lyrics

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * LRCLIB client: `api/search` finds records by track, artist and album, `api/get` fetches the one
 * record matching a track, artist and duration. A record carries synced (LRC) and/or plain
 * lyrics, or marks the track instrumental. The sources don't name the host: [BASE_URL] is a
 * placeholder for a stand-in or a setting to replace. Calls block; callers run them off the main
 * thread. Any failure is null.
 */
@Singleton
class LrclibLyricsApi @JvmOverloads @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = BASE_URL,
) {

    /**
     * Best search hit: among records with lyrics (or instrumental), the one closest to the wanted
     * duration, preferring synced lyrics; a hit more than [DURATION_TOLERANCE_S] seconds off is
     * not the same recording.
     */
    fun searchRecord(title: String, artist: String, album: String?, durationSec: Int?): LrclibRecord? {
        if (title.isBlank()) return null
        val url = url("api/search") {
            addQueryParameter("track_name", title.trim())
            if (artist.isNotBlank()) addQueryParameter("artist_name", artist.trim())
            if (!album.isNullOrBlank()) addQueryParameter("album_name", album.trim())
        } ?: return null
        val body = get(url) ?: return null
        val records = runCatching {
            lyricsJson.decodeFromString(ListSerializer(LrclibRecord.serializer()), body)
        }.getOrNull() ?: return null
        return records
            .filter { it.hasContent }
            .filter { durationSec == null || durationSec <= 0 || it.duration == null || kotlin.math.abs(it.duration - durationSec) <= DURATION_TOLERANCE_S }
            .sortedWith(
                compareBy<LrclibRecord> { it.syncedLyrics.isNullOrBlank() }
                    .thenBy { if (durationSec == null || it.duration == null) 0.0 else kotlin.math.abs(it.duration - durationSec) }
            )
            .firstOrNull()
    }

    /** The exact-match record; LRCLIB needs the duration to match, so none is sent when unknown. */
    fun getRecord(title: String, artist: String, durationSec: Int?): LrclibRecord? {
        if (title.isBlank() || artist.isBlank()) return null
        val url = url("api/get") {
            addQueryParameter("track_name", title.trim())
            addQueryParameter("artist_name", artist.trim())
            if (durationSec != null && durationSec > 0) addQueryParameter("duration", durationSec.toString())
        } ?: return null
        val body = get(url) ?: return null
        return runCatching { lyricsJson.decodeFromString(LrclibRecord.serializer(), body) }
            .getOrNull()
            ?.takeIf { it.hasContent }
    }

    private fun url(path: String, params: HttpUrl.Builder.() -> Unit): HttpUrl? =
        "${baseUrl.trimEnd('/')}/$path".toHttpUrlOrNull()?.newBuilder()?.apply(params)?.build()

    private fun get(url: HttpUrl): String? {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", LYRICS_USER_AGENT)
            .header("Accept", "application/json")
            .get()
            .build()
        return runCatching {
            okHttpClient.newCall(request).execute().use { if (it.isSuccessful) it.body?.string() else null }
        }.getOrNull()
    }

    companion object {
        /** The system property `lastwave.lrclib.url` points it at a stand-in (stubs/music_standin.py). */
        val BASE_URL: String = System.getProperty("lastwave.lrclib.url") ?: "https://lrclib.lyrics.invalid"
        private const val DURATION_TOLERANCE_S = 10.0

        /** Title without version tags ("(Remastered)", "- Radio Edit", "(feat. X)", ...). */
        fun cleanTrackTitle(title: String): String = TrackTextCleaner.stripVersionTags(title)

        /** Artist without featured artists. */
        fun cleanArtistName(artist: String): String = TrackTextCleaner.stripFeaturing(artist)
    }
}

/** One LRCLIB record; duration in seconds. */
@Serializable
data class LrclibRecord(
    val id: Long? = null,
    val trackName: String? = null,
    val artistName: String? = null,
    val albumName: String? = null,
    val duration: Double? = null,
    val instrumental: Boolean? = null,
    val plainLyrics: String? = null,
    val syncedLyrics: String? = null,
) {
    internal val hasContent: Boolean
        get() = !syncedLyrics.isNullOrBlank() || !plainLyrics.isNullOrBlank() || instrumental == true
}
