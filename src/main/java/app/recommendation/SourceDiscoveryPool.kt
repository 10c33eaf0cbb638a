/*
 * Fetches fifteen top tracks for one artist from a random page between 1 and 8 and pairs the
 * parsed tracks with the artist name; on any exception it logs at debug level and pairs the name
 * with an empty list.
 */
package app.recommendation

import android.util.Log
import lastfm.LastFmClient
import kotlin.math.ceil
import kotlin.random.Random

suspend fun sourceDiscoveryPool(client: LastFmClient, artistName: String): Pair<String, List<String>> = try {
    val page = Random.nextDouble().let { ceil(it * 8).toInt().takeIf { x -> x >= 1 } ?: 1 }
    val response = client.fetchPage(
        mapOf("method" to "artist.gettoptracks", "artist" to artistName, "limit" to "15", "page" to page.toString()),
    )
    val tracks = client.parseTrackList(response, "toptracks", "track")
    artistName to tracks
} catch (e: Exception) {
    Log.d("RecommendationEngine", "srcDiscoveryPool miss for $artistName", e)
    artistName to emptyList()
}
