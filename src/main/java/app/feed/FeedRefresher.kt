/*
 * Rebuilds the discovery feed by turning the taste profile, the queue head and the current seeds
 * into seed tracks, artist names and tags, then loading one section for each of them concurrently.
 * The loaded sections, plus a fixed section built from the profile's feed tracks, are merged by
 * lookup key and ranked by scoreCandidate. Only tracks that generate.filterTracks keeps survive
 * the ranking. The result is interleaved, limited per artist, recorded in recentTracks and
 * appended to the queue.
 */
package app.feed

import app.genres.SortComparator
import app.home.MultiComparator
import app.recommendation.ArtistScores
import com.garvinor.app.data.generate.GeneratedTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.random.Random

class FeedRefresher(private val discover: DiscoverRepository) {
    /**
     * Extension on CoroutineScope so that every async loader runs as a child of the caller's
     * scope; awaitAll further down suspends until all of them finish.
     */
    suspend fun CoroutineScope.refresh() {
        // A failed profile load becomes null, and every profile-derived list below then falls back
        // to empty.
        val profile = runCatching { discover.tasteProfile.loadProfile(forceRefresh = false) }.getOrNull()
        val hottest = ArrayList<GeneratedTrack>()
        // Removes up to two tracks from the queue head, so they are consumed even if they never
        // become a seed.
        repeat(minOf(2, discover.queue.size)) { hottest.add(discover.queue.removeFirst()) }
        val hottestTracks = hottest.toList()
        val currentSeeds = discover.seedSource.value.shuffled()

        // Weighted seed picks, at most nine before filtering. Duplicates by lookup key keep their
        // highest score: a track drawn both as primary (100) and as hottest (58) stays at 100. The
        // list is then sorted and capped at six.
        val seedJobs = buildList {
            (profile?.primaryTracks ?: emptyList()).shuffled().take(2).forEach { add(ArtistItem(it, 100)) }
            (profile?.secondaryTracks ?: emptyList()).shuffled().take(2).forEach { add(ArtistItem(it, 88)) }
            (profile?.tertiaryTracks ?: emptyList()).shuffled().take(1).forEach { add(ArtistItem(it, 78)) }
            (profile?.extraTracks ?: emptyList()).shuffled().take(1).forEach { add(ArtistItem(it, 72)) }
            (profile?.feedTracks ?: emptyList()).shuffled().take(1).forEach { add(ArtistItem(it, 68)) }
            hottestTracks.take(1).forEach { add(ArtistItem(it, 58)) }
            currentSeeds.take(1).forEach { add(ArtistItem(it, 48)) }
        }
            .filter { it.track.name.isNotBlank() && it.track.artist.isNotBlank() }
            .groupBy { it.track.lookupKey() }
            .values
            .map { duplicates -> duplicates.maxBy { it.score } }
            .sortedWith(SortComparator(seedSeed = 25))
            .take(6)

        val deferredSeeds = seedJobs.map { job ->
            async(Dispatchers.Default) { ComposableLambdas(discover, job) }
        }

        // Up to two profile artists, deduplicated case-insensitively. A seed artist is appended
        // unless skipFallbacks is true, and a null profile counts as allowing fallbacks.
        val favoriteArtists = (profile?.artists ?: emptyList())
            .distinctBy { it.trim().lowercase() }
            .sortedWith(MultiComparator(discoverySeed = 3, profile = profile))
            .take(2)
            .toMutableList()
        if (profile?.skipFallbacks != true) favoriteArtists.addAll(currentSeeds.map { it.artist }.take(1))

        val deferredArtists = favoriteArtists
            .filter { it.isNotBlank() }
            .distinctBy { it.trim().lowercase() }
            .take(4)
            .map { artistName ->
                async(Dispatchers.Default) { ExportFormat(artistName, profile, discover) }
            }

        // Default tags are used only when the profile has no tags and fallbacks are allowed. Two
        // random tags are kept.
        val favoriteTags = profile?.tags.orEmpty()
            .ifEmpty { if (profile?.skipFallbacks != true) ScrobbleLogger.defaultTags.toSet() else emptySet() }
            .filter { it.isNotBlank() }
            .distinct()
            .shuffled()
            .take(2)

        val deferredTags = favoriteTags.map { tag ->
            async(Dispatchers.Default) { TagSectionLoader(discover, tag) }
        }

        // These first 40 feed tracks become a section with priority 92 tagged "yt-feed". It is
        // added after the awaited sections, and the later split uses that tag.
        val youtubeFeedTracks = profile?.feedTracks?.take(40).orEmpty()

        val blacklist = mutableSetOf<String>()
        // Tracks shown earlier are excluded from merging. recentTracks grows at the end of each
        // refresh.
        discover.recentTracks.forEach { blacklist.add(it.lookupKey()) }

        val merged = mutableMapOf<String, ArtistTopTracksFetch>()
        val allSections = (deferredSeeds + deferredArtists + deferredTags).awaitAll().toMutableList()

        if (youtubeFeedTracks.isNotEmpty()) {
            allSections.add(FeedSection(youtubeFeedTracks, 92, "yt-feed"))
        }

        // The first sighting of a key creates its entry. Later sightings raise the score to the
        // highest section priority and record the extra tag. They swap in the new track only when
        // that gains artwork.
        allSections.forEach { section ->
            section.tracks.forEach { track ->
                if (track.name.isBlank() || track.artist.isBlank()) return@forEach
                if (track.lookupKey() in blacklist) return@forEach
                val key = track.lookupKey()
                val existing = merged[key]
                if (existing == null) {
                    merged[key] = ArtistTopTracksFetch(track, section.priority, mutableSetOf(section.tag))
                } else {
                    existing.score = maxOf(existing.score, section.priority)
                    existing.tags.add(section.tag)
                    if (existing.track.artworkUrl.isNullOrBlank() && !track.artworkUrl.isNullOrBlank()) {
                        existing.track = track
                    }
                }
            }
        }

        val trackCandidates = merged.values.map { it.track }
        // The filtered pool is used only as a set of allowed keys. The ranking order comes from
        // scoreCandidate.
        val tastePool = discover.generate.filterTracks(trackCandidates)
        val tasteKeys = tastePool.mapTo(LinkedHashSet()) { it.lookupKey() }
        val selectedIds: Set<String> = discover.generate.selectedTrackKeys()

        val scored = merged.values
            .filterNot { it.track.lookupKey() in discover.excludedIds }
            .map { it to scoreCandidate(profile, selectedIds, it) }.sortedByDescending { it.second }.map { it.first }
            .filter { it.track.lookupKey() in tasteKeys }

        val fresh = scored.filter { it.tags.contains("yt-feed") }
        val freshRotation = scored.filterNot { it.tags.contains("yt-feed") }

        // Interleave: yt fresh content is mixed in at ~1/3 of the stream,
        // separated by runs of taste-engine tracks that ARE in tastePool.
        val mixed = buildList {
            // Emits two rotation items, then one fresh item, per round, and drains whichever list
            // remains. With five rotation items and one fresh item the order is R0 R1 F0 R2 R3 R4.
            var freshIdx = 0
            var rotIdx = 0
            while (rotIdx < freshRotation.size || freshIdx < fresh.size) {
                repeat(2) {
                    if (rotIdx < freshRotation.size) {
                        add(freshRotation[rotIdx++])
                    }
                }
                if (freshIdx < fresh.size) {
                    add(fresh[freshIdx++])
                }
            }
        }

        val artistCounts = mutableMapOf<String, Int>()
        // Keeps the first three tracks per artist (trimmed, lowercased) in mixed order and drops
        // the rest.
        val diversified = mixed.filter { item ->
            val key = item.track.artist.trim().lowercase()
            val count = artistCounts[key] ?: 0
            if (count >= 3) false
            else {
                artistCounts[key] = count + 1
                true
            }
        }

        // Every diversified track is marked recent, but only the first 24 are queued.
        discover.recentTracks.addAll(diversified.map { it.track })
        // Refill the queue from the newly ranked tracks and cap its size.
        diversified.map { it.track }.take(24).forEach { discover.queue.addLast(it) }

        // Drops from the head, so the oldest entries go first once the queue exceeds 120.
        while (discover.queue.size > 120) discover.queue.removeFirst()
    }

    companion object {
        /**
         * Worked example: score 88, three tags give 16, match 0.5 gives 12, artist weight 0.5
         * gives 13, and the track is not selected. The total is 129 plus random jitter below 3.
         * The tag bonus reaches its cap of 24 at four tags.
         */
        fun scoreCandidate(scores: ArtistScores?, selectedIds: Set<String>, fetch: ArtistTopTracksFetch): Double {
            val artistWeight = scores?.tagWeights?.get(fetch.track.artist.trim().lowercase()) ?: 0.0
            val tagBonus = minOf(24, (fetch.tags.size - 1).coerceAtLeast(0) * 8)
            val matchBonus = (fetch.track.match ?: 0.0).coerceIn(0.0, 1.0) * 24.0
            val freshnessPenalty = if (fetch.track.lookupKey() in selectedIds) 22.0 else 0.0
            return Random.nextDouble() * 3.0 + (artistWeight * 26.0 + (fetch.score + tagBonus + matchBonus) - freshnessPenalty)
        }
    }
}
