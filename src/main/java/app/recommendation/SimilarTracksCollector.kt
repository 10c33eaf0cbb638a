/*
 * Builds a shuffled list of at most limit tracks that are not among the input tracks. It starts
 * parallel repository fetches seeded by a few random artists and tracks, then merges, resolves and
 * cleans the results. If the pool is smaller than the target, it widens step by step: the
 * per-artist cap goes from 3 to 6 to none, then related-artist candidates are added, then a
 * generic fallback.
 */
package app.recommendation

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class SimilarTracksCollector(
    private val limit: Int,
    private val repository: GenerateRepository,
    private val tracks: List<GeneratedTrack>
) {

    suspend fun collect(): List<GeneratedTrack> = coroutineScope {
        // Keys of the input tracks; every stage filters candidates against these, so input tracks
        // are never returned.
        val knownKeys = tracks.mapTo(LinkedHashSet()) { it.lookupKey() }
        val result = Collections.synchronizedList(ArrayList<GeneratedTrack>())
        val artists = tracks.map { it.artist.trim() }.filter { it.isNotBlank() }.distinct()
        // Up to 3 random distinct non-blank artists; the same picks feed the top, page, query and
        // extra-by-artist fetches.
        val topArtists = artists.shuffled().take(3)
        val seeds = tracks.filter { it.name.isNotBlank() && it.artist.isNotBlank() }.shuffled().take(4)
        val artistTopJobs = topArtists.map { async(Dispatchers.Default) { repository.fetchArtistTop(it) } }
        val similarJobs = seeds.map { async(Dispatchers.Default) { repository.fetchSimilar(it) } }
        val artistPageJobs = topArtists.map { async(Dispatchers.Default) { repository.fetchArtistTopPage(it) } }
        // Up to four queries are built: "artist name" from two seeds and "artist songs" from two
        // artists. Three of them are picked at random.
        val queries = buildList {
            seeds.take(2).forEach { add("${it.artist} ${it.name}") }
            topArtists.take(2).forEach { add("$it songs") }
        }.shuffled().take(3)
        val searchJobs = queries.map { query -> async(Dispatchers.Default) { repository.searchTracks(query) } }
        // Results are appended only after every group has been launched, so the fetches overlap.
        result.addAll(artistTopJobs.awaitAll().flatten())
        result.addAll(similarJobs.awaitAll().flatten())
        result.addAll(artistPageJobs.awaitAll().flatten())
        result.addAll(searchJobs.awaitAll().flatten())
        // The extra fetch runs only when the raw count is below limit. If it fails, the earlier
        // results are kept.
        if (result.size < limit) {
            try {
                val moreJobs = topArtists.take(3).map { async(Dispatchers.Default) { repository.fetchMoreByArtist(it) } }
                result.addAll(moreJobs.awaitAll().flatten())
            } catch (e: Exception) {
                // keep what was collected so far
            }
        }

        val resolved = repository.resolveTracks(result.toList()).filter { it.lookupKey() !in knownKeys }
        val candidates = repository.cleanCandidates(resolved)
        // With limit 50 the target is 20; with limit 10 it is 10.
        val target = minOf(20, limit)
        var pool: List<GeneratedTrack> = limitPerArtist(candidates, 3)
        if (pool.size < target) pool = limitPerArtist(candidates, 6)
        if (pool.size < target) pool = candidates

        if (pool.size < target) {
            try {
                val related = coroutineScope { repository.fetchArtistCandidates(artists.shuffled().take(2), artists) }
                val expanded = coroutineScope { repository.resolveCandidates(related) }
                val extra = repository.cleanCandidates(
                    repository.resolveTracks(expanded).filter { it.lookupKey() !in knownKeys }
                )
                val poolKeys = pool.mapTo(LinkedHashSet()) { it.lookupKey() }
                // add returns false for a key already seen, so duplicates are dropped. New extras
                // are placed before the existing pool.
                pool = extra.filter { poolKeys.add(it.lookupKey()) } + pool
            } catch (e: Exception) {
                // keep the current pool
            }
        }

        if (pool.size >= target) {
            return@coroutineScope pool.shuffled().take(limit)
        }
        // A failed fallback gives an empty list, so the current pool is returned.
        val fallback = runCatching { repository.fetchFallback(target * 2) }.getOrDefault(emptyList())
        val fresh = fallback.filter { track ->
            track.lookupKey() !in knownKeys && pool.none { it.lookupKey() == track.lookupKey() }
        }
        pool = fresh + pool
        pool.shuffled().take(limit)
    }

    companion object {
        /**
         * Keeps the first cap tracks per artist, in input order, after trimming and lowercasing
         * the artist. With cap 3, "A", "a ", "A", "A" all map to "a", so the fourth is dropped.
         */
        fun limitPerArtist(list: ArrayList<GeneratedTrack>, cap: Int): ArrayList<GeneratedTrack> {
            val counts = LinkedHashMap<String, Int>()
            val out = ArrayList<GeneratedTrack>()
            list.forEach { t ->
                val k = t.artist.lowercase().trim()
                val n = (counts[k] ?: 0) + 1
                counts[k] = n
                if (n <= cap) out.add(t)
            }
            return out
        }
    }
}
