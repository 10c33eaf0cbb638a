/*
 * Builds a list of recommended tracks for a playlist by running many repository lookups at the
 * same time, seeded from the playlist's own artists and tracks. Each lookup runs in its own async
 * job on Dispatchers.IO, and each thrown error becomes an empty list, so a failed source only
 * shrinks the pool. The pooled tracks are filtered, stripped of tracks already in the playlist,
 * deduplicated and limited per artist. When the pool is still short, it is widened with similar
 * artists and then with chart tracks. Finally it is shuffled and cut to count.
 */
package com.garvinor.app.data.generate

import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.fetchTasteMix(
    repository: GenerateRepository,
    playlistTracks: List<GeneratedTrack>,
    count: Int,
): List<GeneratedTrack> {
    // Keys of the playlist's own tracks, checked at each stage so that no recommendation repeats a
    // track the user already has.
    val playlistKeys = playlistTracks.map { it.key }.toSet()
    val results = Collections.synchronizedList(mutableListOf<GeneratedTrack>())

    val allArtists = playlistTracks.map { it.artist.trim() }
        .filter { it.isNotBlank() }
        .distinct()
    // Picks up to three distinct non-blank artists at random, so repeated calls vary. An empty
    // playlist gives no seeds and so starts no jobs.
    val seedArtists = allArtists
        .shuffled()
        .take(3)

    val seedTracks = playlistTracks.filter { it.name.isNotBlank() && it.artist.isNotBlank() }
        .shuffled()
        .take(4)

    val simArtistJobs = seedArtists.map { artist ->
        async(Dispatchers.IO) {
            // Searches in two levels: up to 6 similar artists, each giving up to 4 top tracks, so
            // at most 24 tracks come from one seed artist. A failure on one similar artist drops
            // only that artist.
            try { repository.searchSimilarArtists(artist, limit = 6).flatMap { try { repository.fetchArtistTopTracks(it.name, limit = 4) } catch (_: Throwable) { emptyList() } } } catch (_: Throwable) { emptyList() }
        }
    }
    val simTrackJobs = seedTracks.map { track ->
        async(Dispatchers.IO) {
            try { repository.searchSimilarTracks(track.artist, track.name, limit = 6) } catch (_: Throwable) { emptyList() }
        }
    }
    val directArtistJobs = seedArtists.map { artist ->
        async(Dispatchers.IO) {
            try { repository.fetchArtistTopTracks(artist, limit = 4) } catch (_: Throwable) { emptyList() }
        }
    }
    // Only the first three of the shuffled seed tracks drive the YouTube album search.
    val ytJobs = seedTracks.take(3).map { track ->
        async(Dispatchers.IO) {
            try { repository.searchYouTubeAlbumTracks(track.artist, track.name) } catch (_: Throwable) { emptyList() }
        }
    }

    // All jobs were started above and run together. Awaiting them in this order fixes the order of
    // results, which decides what deduplicate and capped see first.
    results.addAll(simArtistJobs.awaitAll().flatten())
    results.addAll(simTrackJobs.awaitAll().flatten())
    results.addAll(directArtistJobs.awaitAll().flatten())
    results.addAll(ytJobs.awaitAll().flatten())

    // Tag-based tracks are fetched only when the raw pool, before any filtering, is below count.
    if (results.size < count) {
        try {
            val tagJobs = seedArtists.take(3).map { artist ->
                async(Dispatchers.IO) {
                    try { repository.fetchTaggedArtistTracks(artist, limit = 4) } catch (_: Throwable) { emptyList() }
                }
            }
            results.addAll(tagJobs.awaitAll().flatten())
        } catch (_: Exception) {}
    }

    val filtered = repository.filterRecommendationExclusions(results.toList())
    val unplayed = filtered.filter { it.key !in playlistKeys }
    val deduped = repository.deduplicate(unplayed)

    // Prefer a pool with few tracks per artist, loosening the cap when it is too small
    val targetPool = minOf(20, count)
    // Tries a cap of 3 tracks per artist first, then 6, then no cap at all.
    var refined = capped(deduped, 3)
    if (refined.size < targetPool) {
        refined = capped(deduped, 6)
    }
    if (refined.size < targetPool) {
        refined = deduped
    }

    try {
        if (refined.size < targetPool) {
            // Branch out to artists not yet in the playlist
            val extraSeeds = allArtists.shuffled().take(2)
            val extraArtists = coroutineScope {
                extraSeeds.map { artist ->
                    async(Dispatchers.IO) {
                        try { repository.searchSimilarArtists(artist, limit = 6) } catch (_: Throwable) { emptyList() }
                    }
                }.awaitAll().flatten()
                    .map { it.name.trim() }
                    .filter { it.isNotBlank() && it !in allArtists }
                    .distinct()
            }
            val extraResults = coroutineScope {
                extraArtists.map { artist ->
                    async(Dispatchers.IO) {
                        try { repository.fetchArtistTopTracks(artist, limit = 4) } catch (_: Throwable) { emptyList() }
                    }
                }.awaitAll().flatten()
            }
            val extraFiltered = repository.filterRecommendationExclusions(extraResults)
            val extraUnplayed = extraFiltered.filter { it.key !in playlistKeys }
            val extraDeduped = repository.deduplicate(extraUnplayed)

            val refinedKeys = refined.map { it.key }.toMutableSet()
            // add returns false for a key already present. This keeps only tracks new to refined
            // and also drops repeats within extraDeduped.
            val newOnes = extraDeduped.filter { refinedKeys.add(it.key) }
            refined = refined + newOnes
        }
    } catch (_: Exception) {}

    if (refined.size >= targetPool) return refined.shuffled().take(count)

    // Asks for twice the target so that enough tracks remain after exclusions and deduplication.
    val chartCandidates = try { repository.fetchChartTracks(targetPool * 2) } catch (_: Throwable) { emptyList() }
    val chartDeduped = repository.deduplicate(repository.filterRecommendationExclusions(chartCandidates))
    val chartKeys = refined.map { it.key }.toMutableSet()
    // Uses the same add check as above. Chart tracks are not capped per artist.
    val chartFresh = chartDeduped.filter { it.key !in playlistKeys && chartKeys.add(it.key) }
    refined = refined + chartFresh

    // Can return fewer than count when every source came up short.
    return refined.shuffled().take(count)
}

// Keeps at most maxPerArtist tracks of each artist, in list order
private fun capped(list: List<GeneratedTrack>, maxPerArtist: Int): List<GeneratedTrack> {
    val artistCount = mutableMapOf<String, Int>()
    return list.filter { track ->
        val key = track.artist.lowercase().trim()
        // The counter rises for every track by the artist, whether it is kept or not. So only the
        // first maxPerArtist tracks in list order pass.
        val c = artistCount.getOrElse(key) { 0 } + 1
        artistCount[key] = c
        c <= maxPerArtist
    }
}
