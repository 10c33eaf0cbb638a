/*
 * Asks Last.fm's track.getsimilar method for up to 30 tracks similar to one seed. The parsed
 * tracks are returned paired with that seed.
 */
package app.recommendation

import android.util.Log
import kotlinx.serialization.json.JsonObject

internal class SimilarTracksRequest(
    private val seed: Seed,
    private val client: LastFmClient
) {
    suspend fun fetch(): Pair<Seed, List<GeneratedTrack>> {
        val name = seed.track.name
        val artist = seed.track.artist
        // A seed with a blank name or artist yields an empty list and no request is sent.
        if (name.isBlank() || artist.isBlank()) return seed to emptyList()
        return try {
            val payload: JsonObject = client.request(
                mapOf(
                    "method" to "track.getsimilar",
                    "track" to name,
                    "artist" to artist,
                    "limit" to "30"
                )
            )
            val tracks = client.parseTracks(payload, arrayOf("similartracks", "track"))
            seed to tracks
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcSimilarTracks miss for ${seed.track.name}", e)
            seed to emptyList()
        }
    }
}
