/*
 * Requests up to twenty artists similar to one artist and parses their names from the
 * "similarartists" and "artist" entries.
 */
package app.recommendation

import android.util.Log
import kotlinx.serialization.json.jsonObject

internal class SimilarArtistsFetcher(
    private val client: LastFmClient,
    private val artist: String
) {
    suspend fun fetch(): List<String> = try {
        val root = client.request(
            mapOf(
                "method" to "artist.getsimilar",
                "artist" to artist,
                "limit" to "20"
            )
        ).jsonObject
        client.parseArtists(root, "similarartists", "artist").toList()
    } catch (error: Exception) {
        // Failures are logged at debug level and treated as no results.
        Log.d("RecommendationEngine", "srcSimilarArtists miss for $artist", error)
        emptyList()
    }
}
