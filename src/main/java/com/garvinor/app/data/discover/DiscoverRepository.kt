package com.garvinor.app.data.discover

import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.TasteProfile
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A track of the user's own history that seeds the discover queue, with its weight and origin. */
data class TasteSeed(val track: GeneratedTrack, val weight: Int, val source: String)

/** Tracks one discover source found, with the weight it gives them and its label. */
internal data class SourceBatch(val tracks: List<GeneratedTrack>, val weight: Int, val source: String)

/**
 * The endless discover queue (the Discover screen and the player's endless mode). Each refill asks
 * several sources in parallel: tracks similar to seeds from the user's history, tracks of artists
 * similar to the closest artists, tag charts and YouTube Music's new songs. Candidates are merged
 * by key (keeping the strongest weight and every source), scored by weight, number of sources and
 * artist affinity, and appended unless already queued, shown before or excluded.
 */
@Singleton
class DiscoverRepository @Inject constructor(
    internal val generateRepository: GenerateRepository,
    private val tasteProfileProvider: TasteProfileProvider,
    internal val innerTube: InnerTubeMusicApi,
    private val ytAuth: YtMusicAuthManager,
) {
    private val _tracks = MutableStateFlow<List<GeneratedTrack>>(emptyList())

    /** The queue as it grows. */
    val tracks: StateFlow<List<GeneratedTrack>> = _tracks.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** The queue right now, for the player's endless mode. */
    val cachedFeed: List<GeneratedTrack>
        get() = _tracks.value

    // Keys ever queued since the last reset, so a refill never brings a track back.
    private val shownKeys = LinkedHashSet<String>()
    private val refillMutex = Mutex()

    fun toGeneratedTrack(track: YouTubeMusicTrack): GeneratedTrack = generateRepository.toGeneratedTrack(track)

    /** Fills the queue once; a queue that already holds tracks is returned as it is. */
    suspend fun loadInitial(count: Int = REFILL_SIZE): List<GeneratedTrack> {
        if (_tracks.value.isEmpty()) refillQueue(count)
        return _tracks.value
    }

    /** Empties the queue and builds a new one from other seeds. */
    suspend fun surpriseMe(count: Int = REFILL_SIZE): List<GeneratedTrack> {
        _tracks.value = emptyList()
        refillQueue(count)
        return _tracks.value
    }

    /** Appends up to [count] new tracks and returns them. */
    suspend fun refillQueue(count: Int = REFILL_SIZE): List<GeneratedTrack> = refillMutex.withLock {
        _isLoading.value = true
        try {
            val profile = runCatching { tasteProfileProvider.get() }.getOrNull()
            val batches = fetchBatches(profile)
            val merged = LinkedHashMap<String, RankedCandidate>()
            for (batch in batches) {
                for (track in batch.tracks) {
                    if (track.name.isBlank() || track.artist.isBlank()) continue
                    val existing = merged[track.key]
                    if (existing == null) {
                        merged[track.key] = RankedCandidate(track, batch.weight, mutableSetOf(batch.source))
                    } else {
                        existing.strongestWeight = maxOf(existing.strongestWeight, batch.weight)
                        existing.sources += batch.source
                        if (existing.track.artworkUrl.isNullOrBlank() && !track.artworkUrl.isNullOrBlank()) existing.track = track
                    }
                }
            }
            val queued = _tracks.value.mapTo(HashSet()) { it.key }
            val fresh = merged.values.filter { it.track.key !in shownKeys && it.track.key !in queued }
            val allowed = generateRepository.filterRecommendationExclusions(fresh.map { it.track })
                .mapTo(HashSet()) { it.key }
            val ranked = fresh.filter { it.track.key in allowed }
                .map { ScoredCandidate(it, score(it, profile)) }
                .sortedWith(ScoredCandidateComparator<ScoredCandidate>())
            val perArtist = HashMap<String, Int>()
            val picked = generateRepository.deduplicate(
                ranked.map { it.candidate.track }.filter { track ->
                    val artistKey = track.artist.trim().lowercase()
                    val used = perArtist[artistKey] ?: 0
                    perArtist[artistKey] = used + 1
                    used < MAX_PER_ARTIST
                }
            ).take(count)
            picked.forEach { shownKeys += it.key }
            _tracks.update { (it + picked).takeLast(MAX_QUEUE) }
            picked
        } finally {
            _isLoading.value = false
        }
    }

    private suspend fun fetchBatches(profile: TasteProfile?): List<SourceBatch> = coroutineScope {
        val seeds = seedsOf(profile)
        val artists = profile?.topArtistsRaw.orEmpty()
            .distinctBy { it.trim().lowercase() }
            .sortedWith(ArtistAffinityComparator<String>(profile))
            .take(6)
            .shuffled()
            .take(2)
        val tags = profile?.topTags.orEmpty().shuffled().take(2)
        val jobs = seeds.map { seed -> async { DiscoverRefillSimilarTracks(this@DiscoverRepository, seed)() } } +
            artists.map { artist -> async { DiscoverRefillSimilarArtists(artist, profile, this@DiscoverRepository)() } } +
            tags.map { tag -> async { DiscoverRefillTag(this@DiscoverRepository, tag)() } } +
            async { DiscoverRefillYtNew(this@DiscoverRepository)() }
        jobs.awaitAll()
    }

    /** Up to four seeds: the strongest of the recent, YouTube Music and top tracks, shuffled within their weight. */
    private fun seedsOf(profile: TasteProfile?): List<TasteSeed> {
        if (profile == null) return emptyList()
        val seeds = profile.recentTracksRaw.shuffled().take(3).map { TasteSeed(it, 88, "recent") } +
            (profile.ytMusicRecentRaw + profile.ytMusicLikedRaw).shuffled().take(2).map { TasteSeed(it, 80, "yt-taste") } +
            profile.topTracksRaw.shuffled().take(2).map { TasteSeed(it, 72, "top") } +
            profile.ytMusicFeedRaw.shuffled().take(1).map { TasteSeed(it, 68, "yt-feed") }
        return seeds.filter { it.track.name.isNotBlank() && it.track.artist.isNotBlank() }
            .distinctBy { it.track.key }
            .sortedWith(SeedWeightComparator<TasteSeed>())
            .take(4)
    }

    /** Weight, plus 8 per further source (at most 24), plus up to 20 for artist affinity, plus up to 3 of jitter. */
    private fun score(candidate: RankedCandidate, profile: TasteProfile?): Double {
        val affinity = profile?.artistAffinity?.get(candidate.track.artist.trim().lowercase()) ?: 0.0
        val sourceBonus = minOf(24, (candidate.sources.size - 1).coerceAtLeast(0) * 8)
        return candidate.strongestWeight + sourceBonus + affinity * 20.0 + Random.nextDouble() * 3.0
    }

    /** Excludes the track from recommendations and takes it out of the queue. */
    suspend fun excludeFromRecommendations(trackName: String, artistName: String) {
        generateRepository.excludeFromRecommendations(trackName, artistName)
        val key = GeneratedTrack(trackName, artistName, null).key
        _tracks.update { list -> list.filterNot { it.key == key } }
    }

    /** Forgets the queue and what it has shown (after a restore or sign-out). */
    fun reset() {
        _tracks.value = emptyList()
        shownKeys.clear()
        tasteProfileProvider.invalidate()
    }

    private companion object {
        const val REFILL_SIZE = 30
        const val MAX_PER_ARTIST = 2
        const val MAX_QUEUE = 200
    }
}
