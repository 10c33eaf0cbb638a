package com.garvinor.app.data.canvas

import com.garvinor.app.data.network.NetworkMonitor
import com.garvinor.app.playback.PlayableTrack
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Canvas videos for the player and the artist page, by track. Results (a URL, or none) are kept in
 * a small in-memory cache so a track coming back shows its canvas at once ([cached]); [canvasFor]
 * asks [SpotifyCanvas] only when the network allows it: on a metered link only if
 * `allowCellular`. A track with no canvas is remembered as such, so it is not asked again.
 */
@Singleton
class CanvasRepository @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val networkMonitor: NetworkMonitor,
    private val spotifyCanvas: SpotifyCanvas,
) {
    private val cache: MutableMap<String, String?> = Collections.synchronizedMap(
        object : LinkedHashMap<String, String?>(MAX_ENTRIES, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String?>): Boolean = size > MAX_ENTRIES
        },
    )

    /** The canvas URL already found for [track], or null (unknown or none). */
    fun cached(track: PlayableTrack): String? = cache[key(track)]

    suspend fun canvasFor(track: PlayableTrack, allowCellular: Boolean): String? {
        val key = key(track)
        if (cache.containsKey(key)) return cache[key]
        if (!networkMonitor.isOnline()) return null
        if (!allowCellular && !networkMonitor.isUnmetered()) return null
        // Not connected (or Canvas off): nothing is remembered, so connecting later finds it.
        if (!spotifyCanvas.isAvailable()) return null
        val url = spotifyCanvas.canvasUrlFor(track.title, track.artist, track.durationMs)
        cache[key] = url
        return url
    }

    private fun key(track: PlayableTrack): String =
        "${track.artist.trim().lowercase()}|${track.title.trim().lowercase()}"

    private companion object {
        const val MAX_ENTRIES = 64
    }
}
