/*
 * Tags a small batch of queued artists with their top tracks. It fetches a random page of each
 * artist's top tracks concurrently, then applies an "artist:" tag keyed by the trimmed lowercase
 * name to every non-empty result.
 */
package app.recommendation

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import lastfm.LastFmClient
import tagging.TagState
import kotlin.math.ceil
import kotlin.random.Random

suspend fun CoroutineScope.writeArtistTags(state: TagState, client: LastFmClient) {
    // Take up to four pending artists off the front of the queue.
    val batch = state.pending.take(4)
    // Removes as many entries as were taken, so a queue holding two artists loses exactly those
    // two.
    repeat(batch.size) { state.pending.removeAt(0) }

    val results = batch.map { artist ->
        async {
            try {
                // For r in [0,1), ceil(r*6) gives 0 to 6, and the rare 0 becomes 1, so pages 1 to
                // 6 are used; for example, r=0.42 gives ceil(2.52)=3.
                val page = ceil(Random.nextDouble() * 6).toInt().takeIf { it >= 1 } ?: 1
                val response = client.fetchPage(mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to "10", "page" to page.toString()))
                artist to client.parseTrackList(response, "toptracks", "track")
            } catch (e: Exception) {
                Log.d("RecommendationEngine", "srcArtistTopTracks miss for $artist", e)
                artist to emptyList()
            }
        }
    }.awaitAll()

    results.forEach { (artist, tracks) ->
        if (tracks.isNotEmpty()) state.applyTag(tracks, 2, "artist:${artist.trim().lowercase()}", false)
    }
}
