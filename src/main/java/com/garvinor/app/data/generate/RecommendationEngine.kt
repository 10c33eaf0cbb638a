package com.garvinor.app.data.generate

import kotlin.random.Random
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Passes the headers straight to call and returns its JSON object unchanged, with no error
 * handling.
 */
internal suspend fun GenerateRepository.recommendationEngine(
    headers: Map<String, String>,
): JsonObject = call(headers)

/** A pooled recommendation candidate: its best weight, the sources that found it, and whether a primary-genre source did. */
data class Candidate(
    val track: GeneratedTrack,
    var weight: Int,
    val tags: MutableSet<String>,
    val isPrimaryGenre: Boolean,
)

/** A candidate after scoring: [fresh] when the user has not played it, [familiar] when its artist is in the taste profile. */
internal data class Scored(
    val track: GeneratedTrack,
    val weight: Int,
    val tags: Set<String>,
    val fresh: Boolean,
    val familiar: Boolean,
    val score: Double,
)

/**
 * Recommendations from the taste profile: each cycle pools Last.fm tracks similar to recent and
 * top tracks, top tracks of similar artists and top tracks of the user's tags, then (when the pool
 * is still thin) related artists and YouTube Music discovery. Candidates are scored by weight,
 * number of sources and artist affinity; fresh tracks come first, at most two per artist.
 */
class RecommendationEngine(private val repository: GenerateRepository) {

    suspend fun rawCall(params: Map<String, String>): JsonObject = repository.call(params)

    /** Tracks under obj[listKey][itemKey] (empty when either level is missing). */
    fun jsonTracks(obj: JsonObject, listKey: String, itemKey: String): List<GeneratedTrack> =
        GenerateJson.normalise((obj[listKey] as? JsonObject)?.get(itemKey))

    /** Names under obj[listKey][itemKey] (empty when either level is missing). */
    fun jsonNames(obj: JsonObject, listKey: String, itemKey: String): List<String> =
        GenerateJson.namesOf((obj[listKey] as? JsonObject)?.get(itemKey))

    /** Top tracks of the queued artists. */
    internal suspend fun srcArtistTopTracks(ctx: RecoContext) = coroutineScope {
        ArtistTopTracksCollector(ctx, this@RecommendationEngine).collect(this)
    }

    suspend fun run(total: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> = coroutineScope {
        onProgress("Reading your taste…")
        val profile = repository.tasteProfileProvider.get()
        val played = (profile.recentTracksRaw + profile.topTracksRaw).mapTo(HashSet()) { it.key }
        val ctx = RecoContext(total, profile, blacklist = emptySet())
        val engine = this@RecommendationEngine
        if (repository.isLastFmAvailable()) {
            for (cycle in 1..MAX_CYCLES) {
                onProgress("Finding recommendations ($cycle/$MAX_CYCLES)…")
                coroutineScope {
                    launch { fetchSimilarTracks(ctx, cycle, engine) }
                    launch {
                        fetchSimilarArtists(ctx, cycle, engine)
                        srcArtistTopTracks(ctx)
                    }
                    launch { srcGenreMatches(ctx, cycle, engine) }
                    if (cycle == 1) launch { DiscoveryPoolCollector(ctx, engine).collect(this) }
                }
                if (ctx.pool.size < total * 2) srcRelatedArtists(ctx, engine)
                if (ctx.pool.size >= total * 3) break
            }
        }
        if (ctx.pool.size < total * 2) {
            onProgress("Asking YouTube Music…")
            ctx.addAll(YouTubeDiscoveryTask(profile, repository, total)(), 2, "yt")
        }
        if (ctx.pool.size < total) {
            // Refill from the user's own top artists, closest first.
            val refill = profile.topArtistsRaw.sortedWith(FreshRefillComparator(ctx)).take(4)
            refill.map { artist -> async { repository.topTracksForArtist(artist) } }.awaitAll()
                .forEachIndexed { index, tracks -> ctx.addAll(tracks, 1, "artist:${refill[index].trim().lowercase()}") }
        }

        val scored = ctx.pool.values.map { candidate ->
            val artistKey = candidate.track.artist.trim().lowercase()
            val affinity = profile.artistAffinity[artistKey] ?: 0.0
            Scored(
                track = candidate.track,
                weight = candidate.weight,
                tags = candidate.tags,
                fresh = candidate.track.key !in played,
                familiar = affinity > 0.0,
                score = candidate.weight * 10.0 + minOf(candidate.tags.size - 1, 3) * 6.0 + affinity * 8.0 +
                    (if (candidate.isPrimaryGenre) 3.0 else 0.0) + Random.nextDouble() * 4.0,
            )
        }.sortedWith(ScoreTieBreakComparator(FreshFirstComparator()))
        val scoreByKey = scored.associate { it.track.key to it.score }
        val allowed = repository.filterRecommendationExclusions(scored.map { it.track })
        val perArtist = HashMap<String, Int>()
        val picked = repository.precheck(allowed).filter { track ->
            val artistKey = track.artist.trim().lowercase()
            val used = perArtist[artistKey] ?: 0
            perArtist[artistKey] = used + 1
            used < MAX_PER_ARTIST
        }.take(total)
        picked.sortedWith(TrackScoreComparator(scoreByKey))
    }

    private companion object {
        const val MAX_CYCLES = 3
        const val MAX_PER_ARTIST = 2
    }
}
