/*
 * Adds artists similar to the best-ranked tag-scored artists. Each page's artists are fetched
 * concurrently in the caller's scope, and up to five similar names from each are taken.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class SimilarArtistSeedLoader(private val tagState: TagState, private val page: Int, private val service: LastFmClient) {
    suspend fun load(scope: CoroutineScope) {
        tagState.artistScores.names
            .distinctBy { it.trim().lowercase() }
            .sortedWith(ArtistWeightComparator(tagState, requiredTags = 2))
            // Each page looks at the next three artists.
            .drop((page - 1) * 3)
            .take(3)
            .map { artist ->
                scope.async { SimilarArtistsFetcher(service, artist).fetch() }
            }
            .awaitAll()
            .forEach { similar ->
                similar.take(5).forEach { name ->
                    val key = name.trim().lowercase()
                    // Names are keyed trimmed and lowercased, so variants in case or spacing are
                    // added once; selectedArtists keeps the original spelling.
                    if (!tagState.seen.contains(key)) {
                        tagState.seen.add(key)
                        tagState.selectedArtists.add(name)
                    }
                }
            }
    }
}
