/*
 * Seeds artists from tags. It takes the first four entries of the seen set, fetches related
 * artists for each tag concurrently, and appends unseen names to the selected artists.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class TagSeedCollector(private val tagState: TagState, private val service: LastFmClient) {
    suspend fun collect(scope: CoroutineScope) {
        val initialTags = tagState.seen.toList().take(4)
        initialTags.map { tag ->
            scope.async { RelatedArtistsFetch(service, tag).run() }
        }.awaitAll().forEach { names ->
            for (name in names) {
                val key = name.trim().lowercase()
                // Adding each key to seen means a name returned for several tags is added once.
                if (!tagState.seen.contains(key)) {
                    tagState.seen.add(key)
                    tagState.selectedArtists.add(name)
                }
            }
        }
        // The tag writer starts only after every related-artist fetch has been merged.
        coroutineScope {
            ArtistTagWriter(tagState, service).run()
        }
    }
}
