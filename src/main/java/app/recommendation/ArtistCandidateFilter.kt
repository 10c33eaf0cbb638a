/*
 * Builds similar-artist candidates. Each input artist is queried concurrently on the default
 * dispatcher, and at most three similar names are kept per artist. The names are pooled and
 * deduplicated, and any name that matches an excluded entry, ignoring case, is dropped.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.jsonObject
import parsing.TrackParser

suspend fun CoroutineScope.filterArtistCandidates(artists: List<String>, client: GenerateRepository, excluded: List<String>): List<String> {
    val similarList = artists.map { artist ->
        async(Dispatchers.Default) {
            try {
                val response = client.request(
                    mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "20"),
                )
                TrackParser.parseArtists(response["similarartists"]?.jsonObject?.get("artist"))
                    .artistNames().take(3)
            } catch (e: Exception) {
                // A failed lookup adds nothing to the pool and does not cancel the other lookups.
                emptyList()
            }
        }
    }.awaitAll().flatten().distinct()

    val excludeSet = excluded.map { it.lowercase() }.toHashSet()
    return similarList.filter { it.lowercase() !in excludeSet }
}
