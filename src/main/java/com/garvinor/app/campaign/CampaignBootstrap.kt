/*
 * Gives Campaigns a stable per-install id and track lookups through InnerTubeMusicApi. init reads
 * or creates the id first, then passes Campaigns an anonymous TrackSource. Both of its lookups
 * convert YouTubeMusicTrack results with toPlayableTrack.
 */
package com.garvinor.app.campaign

import android.content.Context
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.playback.PlayableTrack
import java.util.UUID

/**
 * Initializes [Campaigns] with a per-install device id and a
 * [Campaigns.TrackSource] backed by [InnerTubeMusicApi]. The backend
 * URL and key arguments are passed as empty strings. The device id is
 * persisted in the "lastwave_campaign" shared preferences.
 */
object CampaignBootstrap {

    private const val PREFS = "lastwave_campaign"
    private const val KEY_DEVICE_ID = "device_id"

    fun init(context: Context, innerTube: InnerTubeMusicApi) {
        val deviceId = persistedDeviceId(context)
        Campaigns.init(
            supabaseUrl = "",
            anonKey = "",
            genreTileHost = "",
            deviceId = deviceId,
            trackSource = object : Campaigns.TrackSource {
                // Yields null when fetchSongDetails gives null; otherwise converts the details.
                override suspend fun byVideoId(videoId: String) =
                    innerTube.fetchSongDetails(videoId)?.toPlayableTrack()

                override suspend fun search(title: String, artist: String): PlayableTrack? {
                    // Blank parts are dropped so no stray space is added, e.g. title "Halo" with a
                    // blank artist gives the query "Halo".
                    val query = listOf(title, artist).filter { it.isNotBlank() }.joinToString(" ")
                    // With both parts blank, no search is sent.
                    if (query.isBlank()) return null
                    // Asks for five results but uses only the first; an empty result list yields
                    // null.
                    val match = innerTube.searchSongs(query, limit = 5).firstOrNull()
                    return match?.toPlayableTrack()
                }
            },
        )
    }

    private fun persistedDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A blank stored value counts as absent, so a fresh id replaces it.
        val existing = prefs.getString(KEY_DEVICE_ID, null)?.takeIf { it.isNotBlank() }
        if (existing != null) return existing
        val generated = UUID.randomUUID().toString()
        // apply() persists in the background; the new id is returned at once.
        prefs.edit().putString(KEY_DEVICE_ID, generated).apply()
        return generated
    }

    private fun YouTubeMusicTrack.toPlayableTrack(): PlayableTrack {
        // Falls back to a thumbnail address built from videoId when artworkUrl is null.
        val art = artworkUrl
            ?: "https://i.ytimg.com/vi/${videoId}/hqdefault.jpg"
        // Converts seconds to milliseconds, e.g. 215 becomes 215000; stays null when
        // durationSeconds is null.
        val durationMs = durationSeconds?.toLong()?.times(1000)
        return PlayableTrack(
            title = title,
            artist = artist,
            album = album,
            artworkUrl = art,
            videoId = videoId,
            durationMs = durationMs,
        )
    }
}
