/*
 * Fetches tags for up to fourteen distinct names concurrently. It then adds each name's count to
 * every tag that name returned, in the shared counts map keyed by lowercased tag.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.Locale

suspend fun tagCountMerge(
        scope: CoroutineScope,
        extraTags: List<Pair<String, Number>>,
        seedTags: List<Pair<String, Number>>,
        counts: MutableMap<String, Long>,
        client: GenresRepository,
    ) {
        // Seed entries come first, so when two names match after trimming and lowercasing, the
        // seed's count wins.
        val tagsToMerge = (seedTags + extraTags).distinctBy { it.first.trim().lowercase(Locale.ROOT) }
        val results =
            tagsToMerge
                .take(14)
                .map { (artist, count) -> scope.async(Dispatchers.IO) { artistTagsFetch(client, artist, count.toLong()) } }
                .awaitAll()
        for ((ac, tags) in results) {
            for (tag in tags) {
                val key = tag.lowercase()
                counts[key] = (counts[key] ?: 0L) + ac.second
            }
        }
    }
