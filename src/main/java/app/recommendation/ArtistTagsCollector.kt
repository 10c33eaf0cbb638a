/*
 * Checks each artist's top tags concurrently, keeping lowercased names that matched.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Failed lookups count as no match; case-variant duplicates collapse.
 */
internal suspend fun CoroutineScope.artistTagsCollector(artists: List<String>, api: GenresRepository, tag: String): Set<String> =
    artists.map { async(Dispatchers.Default) { artistTagMatch(api, it, tag) } }
        .awaitAll().filter { it.second }.map { it.first.lowercase() }.toSet()
