package com.garvinor.app.data.generate

import android.util.Log
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.local.db.RecommendationExclusionDao
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import com.garvinor.app.data.local.db.SongPlayStatsDao
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.TextMatch
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmException
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.ViewingProfileState
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** A similar artist from Last.fm's artist.getsimilar, with its match (0..1). */
data class SimilarArtist(val name: String, val match: Double = 0.0)

/** Seeded mix for the Create screen: one seed's YouTube Music radio. */
internal suspend fun similarForSeed(repository: GenerateRepository, seed: GeneratedTrack): List<GeneratedTrack> =
    repository.fetchYouTubeSeedRadio(seed)

/**
 * Builds the mixes of the Create screen, the discover queue's sources and the genre explorer's
 * tracks, from Last.fm (tags, similar tracks and artists, charts), YouTube Music (radio, search,
 * home mixes, charts) and the user's own library (liked songs, play stats, downloads). Every mix
 * leaves out the tracks the user excluded from recommendations.
 */
@Singleton
class GenerateRepository @Inject constructor(
    internal val api: LastFmApiService,
    private val sessionPreferences: SessionPreferences,
    private val recommendationExclusionDao: RecommendationExclusionDao,
    internal val tasteProfileProvider: TasteProfileProvider,
    private val playlistRepository: PlaylistRepository,
    private val viewingProfileState: ViewingProfileState,
    internal val innerTube: InnerTubeMusicApi,
    internal val relatedGraph: RelatedGraphRepository,
    private val songPlayStatsDao: SongPlayStatsDao,
    private val downloadedTrackDao: DownloadedTrackDao,
) {
    internal val json = Json { ignoreUnknownKeys = true; isLenient = true }

    /** At most four Last.fm calls run at once, so a fan-out never trips the rate limit. */
    internal val lastFmRequestGate = Semaphore(4)

    internal val savedPlaylistKeysMutex = Mutex()
    internal var savedPlaylistKeysCache: Set<String>? = null

    private val exclusionMutex = Mutex()
    private var exclusionKeysCache: Set<String>? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // Any playlist change drops the cached saved-track keys.
        scope.launch { playlistRepository.changes.collect(SavedPlaylistKeysCacheClearer(this@GenerateRepository)) }
    }

    // ---- Last.fm -------------------------------------------------------------------------

    /** A Last.fm GET with the stored API key; throws when no key is stored or the call fails. */
    internal suspend fun call(params: Map<String, String>): JsonObject {
        val apiKey = sessionPreferences.currentSession().apiKey
        if (apiKey.isBlank()) throw LastFmException(LastFmException.MISSING_API_KEY, "No Last.fm API key")
        return LastFmCall(this, params + mapOf("api_key" to apiKey, "format" to "json")).execute()
    }

    /** True when a Last.fm API key is stored, so Last.fm sources can be asked. */
    suspend fun isLastFmAvailable(): Boolean = sessionPreferences.currentSession().apiKey.isNotBlank()

    /** The Last.fm user whose history a mix follows: the viewed friend, else the signed-in user. */
    private suspend fun effectiveUsername(): String =
        viewingProfileState.effectiveUsername(sessionPreferences.currentSession().username)

    // ---- Exclusions, dedup, checks --------------------------------------------------------

    private suspend fun exclusionKeys(): Set<String> = exclusionMutex.withLock {
        exclusionKeysCache ?: recommendationExclusionDao.getAll().mapTo(HashSet()) { it.trackKey }
            .also { exclusionKeysCache = it }
    }

    /** Forgets the cached exclusions (after a restore or an edit elsewhere). */
    fun invalidateRecommendationExclusionCache() {
        exclusionKeysCache = null
    }

    /** Keeps the track out of every later recommendation. */
    suspend fun excludeFromRecommendations(trackName: String, artistName: String) {
        if (trackName.isBlank() || artistName.isBlank()) return
        recommendationExclusionDao.insert(
            RecommendationExclusionEntity(
                trackKey = exclusionKey(trackName, artistName),
                excludedAtMillis = System.currentTimeMillis(),
                trackName = trackName.trim(),
                artistName = artistName.trim(),
            )
        )
        invalidateRecommendationExclusionCache()
    }

    /** The excluded tracks, as they change. */
    fun observeRecommendationExclusions(): Flow<List<RecommendationExclusionEntity>> = recommendationExclusionDao.observeAll()

    /** Lets the track back into recommendations. */
    suspend fun removeRecommendationExclusion(trackKey: String) {
        recommendationExclusionDao.deleteByTrackKey(trackKey)
        invalidateRecommendationExclusionCache()
    }

    suspend fun clearRecommendationExclusions() {
        recommendationExclusionDao.deleteAll()
        invalidateRecommendationExclusionCache()
    }

    /** Drops the tracks whose key (or trimmed name and artist) the user excluded. */
    suspend fun filterRecommendationExclusions(tracks: List<GeneratedTrack>): List<GeneratedTrack> {
        if (tracks.isEmpty()) return tracks
        val excluded = exclusionKeys()
        if (excluded.isEmpty()) return tracks
        return tracks.filter { it.key !in excluded && exclusionKey(it.name, it.artist) !in excluded }
    }

    /** One track per song (same video id, key, or name and artist), first occurrence kept. */
    fun deduplicate(tracks: List<GeneratedTrack>): List<GeneratedTrack> = tracks.distinctSongs()

    fun shuffle(tracks: List<GeneratedTrack>): List<GeneratedTrack> = tracks.shuffled()

    /** Keeps tracks that can be played: a name and an artist, and for a local file, the file. */
    fun filterPlayable(tracks: List<GeneratedTrack>): List<GeneratedTrack> = tracks.filter {
        it.name.isNotBlank() && it.artist.isNotBlank() && (!it.isLocalFile() || File(it.url).exists())
    }

    /** The last check before a mix is shown: playable, one per song. */
    fun precheck(tracks: List<GeneratedTrack>): List<GeneratedTrack> = deduplicate(filterPlayable(tracks))

    /** Keys of every track in a saved playlist, cached until the playlists change. */
    suspend fun savedPlaylistKeys(): Set<String> = savedPlaylistKeysMutex.withLock {
        savedPlaylistKeysCache ?: playlistRepository.getAll()
            .flatMapTo(HashSet()) { playlist -> playlist.tracks.map { it.key } }
            .also { savedPlaylistKeysCache = it }
    }

    /** Case-insensitive match of the bare titles, or one bare title containing the other, for the same artist. */
    fun isSameSongOrEdit(name: String, artist: String, seedName: String, seedArtist: String): Boolean {
        if (!TextMatch.normalize(artist).equals(TextMatch.normalize(seedArtist), ignoreCase = true)) return false
        val a = cleanTitleForComparison(name)
        val b = cleanTitleForComparison(seedName)
        if (a.isBlank() || b.isBlank()) return false
        return a == b || a.contains(b) || b.contains(a)
    }

    /** Title without bracketed/featuring parts and punctuation, lowercased. */
    fun cleanTitleForComparison(title: String): String = TextMatch.normalize(TextMatch.baseTitle(title))

    // ---- YouTube Music --------------------------------------------------------------------

    fun toGeneratedTrack(track: YouTubeMusicTrack): GeneratedTrack = GeneratedTrack(
        name = track.title,
        artist = track.artist,
        artworkUrl = track.artworkUrl,
        url = "https://music.youtube.com/watch?v=${track.videoId}",
        album = track.album,
    )

    internal fun YouTubeMusicTrack.toGeneratedTrack(): GeneratedTrack = toGeneratedTrack(this)

    /** The seed's video id: the given one, else the best search match for name and artist. */
    internal suspend fun resolveSeedVideoId(track: String, artist: String, seedVideoId: String?): String? =
        seedVideoId?.takeIf { it.isNotBlank() } ?: try {
            innerTube.findBestMatchOrNull(track, artist, false)?.videoId
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }

    /** Up to [max] tracks of the seed's YouTube Music radio (the related graph), seed excluded. */
    suspend fun fetchYouTubeRadio(seedName: String, seedArtist: String, seedYoutubeId: String?, max: Int): List<GeneratedTrack> {
        val videoId = resolveSeedVideoId(seedName, seedArtist, seedYoutubeId) ?: return emptyList()
        val seedKey = GeneratedTrack(seedName, seedArtist, null).key
        return relatedGraph.relatedFor(videoId, limit = max)
            .filter { it.videoId != videoId }
            .map { it.toGeneratedTrack() }
            .filter { it.key != seedKey }
            .take(max)
    }

    /** YouTube Music discovery from seed tracks' radios, falling back to the local pool, then home songs or charts. */
    internal suspend fun fetchYouTubeDiscovery(seeds: List<GeneratedTrack>, limit: Int): List<GeneratedTrack> =
        coroutineScope { FetchYouTubeDiscoveryLambda(seeds, limit, this@GenerateRepository).invoke(this) }

    /** The public charts of YouTube Music (home songs when the charts are empty). */
    suspend fun publicChartsFallback(limit: Int): List<GeneratedTrack> = try {
        innerTube.fetchCharts().ifEmpty { innerTube.fetchHomeSongs() }.take(limit).map { toGeneratedTrack(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.d(TAG, "charts fallback unavailable", e)
        emptyList()
    }

    /** Tracks from the album of the best YouTube match for the track. */
    suspend fun searchYouTubeAlbumTracks(artist: String, track: String): List<GeneratedTrack> {
        val hit = innerTube.searchSongs("$artist $track", 5).firstOrNull() ?: return emptyList()
        val album = hit.album?.takeIf { it.isNotBlank() } ?: return emptyList()
        return innerTube.searchSongs("$artist $album", 10)
            .filter { it.album.equals(album, ignoreCase = true) && it.videoId != hit.videoId }
            .map { toGeneratedTrack(it) }
    }

    // ---- Local library --------------------------------------------------------------------

    /**
     * The user's own pool: liked songs, the most played tracks of the last 30 days (else the most
     * recent ones) and downloads, without exclusions, shuffled, at most [limit].
     */
    suspend fun localSeedPool(limit: Int): List<GeneratedTrack> {
        val liked = runCatching { playlistRepository.getLikedSongs()?.tracks.orEmpty() }.getOrDefault(emptyList())
        val stats = songPlayStatsDao.mostPlayedSince(System.currentTimeMillis() - LOCAL_WINDOW_MS, 100)
            .ifEmpty { songPlayStatsDao.recentlyPlayed(50) }
            .map { stat ->
                GeneratedTrack(
                    name = stat.title,
                    artist = stat.artist,
                    artworkUrl = stat.artworkUrl,
                    url = stat.videoId?.let { "https://music.youtube.com/watch?v=$it" }.orEmpty(),
                )
            }
        val downloads = downloadedTrackDao.getAll().map { GeneratedTrack(it.title, it.artist, it.artworkUrl, it.filePath, it.album) }
        val pool = (liked + stats + downloads).filter { it.name.isNotBlank() && it.artist.isNotBlank() }
        return deduplicate(filterRecommendationExclusions(pool)).shuffled().take(limit)
    }

    /** A mix from the local pool alone, topped up from the charts. */
    suspend fun fetchLocalFallbackMix(target: Int): List<GeneratedTrack> {
        val local = localSeedPool(target)
        if (local.size >= target) return local
        val charts = filterRecommendationExclusions(publicChartsFallback(target * 2))
        return deduplicate(local + charts).take(target)
    }

    // ---- Mix sources ----------------------------------------------------------------------

    /** Tracks similar to one track: its YouTube radio, topped up from Last.fm, artists capped. */
    suspend fun fetchSimilarTracks(track: String, artist: String, limit: Int, seedVideoId: String? = null): List<GeneratedTrack> =
        fetchSimilarTracks(limit, track, artist, seedVideoId)

    /** Top tracks of Last.fm's artists similar to [artist], else its YouTube artist radio. */
    suspend fun fetchSimilarArtistTracks(artist: String, limit: Int): List<GeneratedTrack> {
        val lastFm = if (isLastFmAvailable()) LastFmSimilarArtists(this, artist, limit)() else emptyList()
        val pool = lastFm.ifEmpty { fetchArtistRadioFromYouTube(artist, limit) }
        return deduplicate(filterRecommendationExclusions(pool)).shuffled().take(limit)
    }

    /** Top tracks of a tag from Last.fm, topped up from a YouTube search for the tag. */
    suspend fun fetchTagTracks(tag: String, limit: Int): List<GeneratedTrack> {
        var pool = if (isLastFmAvailable()) lastFmTagTracks(this, tag, limit) else emptyList()
        if (pool.size < limit) pool = pool + youTubeTagTracks(this, tag, limit)
        return deduplicate(filterRecommendationExclusions(pool)).take(limit)
    }

    suspend fun searchSimilarArtists(artist: String, limit: Int): List<SimilarArtist> {
        val obj = call(mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to limit.toString()))
        return GenerateJson.namesOf(obj["similarartists"]?.jsonObject?.get("artist")).map { SimilarArtist(it) }
    }

    suspend fun searchSimilarTracks(artist: String, track: String, limit: Int): List<GeneratedTrack> {
        val obj = call(mapOf("method" to "track.getsimilar", "track" to track, "artist" to artist, "limit" to limit.toString()))
        return GenerateJson.normalise(obj["similartracks"]?.jsonObject?.get("track"))
    }

    suspend fun fetchArtistTopTracks(artist: String, limit: Int): List<GeneratedTrack> {
        val obj = call(mapOf("method" to "artist.gettoptracks", "artist" to artist, "limit" to limit.toString()))
        return GenerateJson.normalise(obj["toptracks"]?.jsonObject?.get("track"))
    }

    suspend fun fetchTaggedArtistTracks(artist: String, limit: Int): List<GeneratedTrack> =
        fetchArtistTagTracks(artist).shuffled().take(limit)

    /** Last.fm's chart top tracks, else YouTube Music's charts. */
    suspend fun fetchChartTracks(limit: Int): List<GeneratedTrack> {
        val lastFm = try {
            GenerateJson.normalise(
                call(mapOf("method" to "chart.gettoptracks", "limit" to limit.toString()))["tracks"]?.jsonObject?.get("track")
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            emptyList()
        }
        return lastFm.ifEmpty { publicChartsFallback(limit) }.take(limit)
    }

    /** An artist's own top tracks plus a few of its similar artists' tracks. */
    suspend fun fetchArtistTracks(artist: String): List<GeneratedTrack> = coroutineScope {
        val own = async(Dispatchers.IO) { randomPageTopTracks(artist) }
        val similar = async(Dispatchers.IO) { fetchTracksFromSimilarArtists(this@GenerateRepository, artist) }
        own.await() + similar.await()
    }

    /** Up to [topPerArtist] tracks of each artist, in parallel. */
    suspend fun fetchPerArtist(artists: List<String>, topPerArtist: Int, totalNeeded: Int): List<GeneratedTrack> = supervisorScope {
        artists.map { artist ->
            async(Dispatchers.IO) { randomPageTopTracks(artist).shuffled().take(topPerArtist) }
        }.awaitAll().flatten().take(totalNeeded)
    }

    internal suspend fun similarRecentTrack(track: GeneratedTrack, total: Int): List<GeneratedTrack> =
        fetchMixSimilarToRecent(track, total)

    // ---- Create screen mixes --------------------------------------------------------------

    /** The user's (or viewed friend's) top tracks over [period] (a Last.fm period), shuffled. */
    suspend fun generateTopTracks(count: Int, period: String = "overall"): List<GeneratedTrack> {
        val obj = call(mapOf("method" to "user.gettoptracks", "user" to effectiveUsername(), "period" to period, "limit" to "100"))
        val tracks = GenerateJson.normalise(obj["toptracks"]?.jsonObject?.get("track"))
        return deduplicate(filterRecommendationExclusions(tracks)).shuffled().take(count)
    }

    /** The user's (or viewed friend's) recent scrobbles, newest first, one per song. */
    suspend fun generateRecent(count: Int): List<GeneratedTrack> {
        val obj = call(mapOf("method" to "user.getrecenttracks", "user" to effectiveUsername(), "limit" to "200"))
        val tracks = GenerateJson.normalise(obj["recenttracks"]?.jsonObject?.get("track"))
        return deduplicate(filterRecommendationExclusions(tracks)).take(count)
    }

    /** Tracks of artists similar to [artist], topped up from more similar artists when short. */
    suspend fun generateSimilarArtists(artist: String, count: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> = coroutineScope {
        val pool = similarArtistTracks(artist, onProgress).toMutableList()
        if (pool.size < count) pool += similarArtistMix(this@GenerateRepository, artist)
        if (pool.size < count) {
            val extra = filterExtraArtists(listOf(artist), this@GenerateRepository, listOf(artist))
            pool += fetchExtraTracks(extra.take(3), this@GenerateRepository)
        }
        precheck(filterRecommendationExclusions(pool)).shuffled().take(count)
    }

    /**
     * The taste mix: a third familiar (own top and recent tracks), the rest new, from artists
     * similar to the top artists, tracks similar to recent plays and YouTube Music's home mixes
     * and taste radio. Candidates are merged by key keeping the larger weight, then picked by
     * weight with a random jitter, at most three per artist.
     */
    suspend fun fetchMix(total: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> = coroutineScope {
        onProgress("Reading your taste…")
        val profile = tasteProfileProvider.get()
        val familiar = (profile.topTracksRaw + profile.recentTracksRaw).shuffled().take(total / 3)
            .map { Weighted(it, 3) }
        val lastFm = isLastFmAvailable()
        val bucketB2 = async { if (lastFm) fetchMixBucketB2(profile.topArtistsRaw, onProgress, total) else emptyList() }
        val recent = async {
            if (lastFm) similarToRecent(profile.recentTracksRaw.shuffled(), this@GenerateRepository, total).map { Weighted(it, 2) }
            else emptyList()
        }
        val homeMixes = async {
            val mixes = runCatching { innerTube.fetchHomeMixes() }.getOrDefault(emptyList()).take(3)
            fetchMixHomeMixSeeds(mixes).map { Weighted(toGeneratedTrack(it), 2) }
        }
        val ytTaste = async {
            similarToYtTaste((profile.ytMusicRecentRaw + profile.ytMusicLikedRaw).shuffled().take(2), this@GenerateRepository)
                .map { Weighted(it, 1) }
        }
        onProgress("Mixing…")
        val candidates = familiar + bucketB2.await() + recent.await() + homeMixes.await() + ytTaste.await()
        val merged = LinkedHashMap<String, Weighted>()
        for (candidate in candidates) {
            val existing = merged[candidate.track.key]
            if (existing == null || candidate.weight > existing.weight) merged[candidate.track.key] = candidate
        }
        val allowed = filterRecommendationExclusions(merged.values.map { it.track }).mapTo(HashSet()) { it.key }
        val ranked = merged.values.filter { it.track.key in allowed }
            .map { it.track to it.weight + Math.random() * 2.0 }
            .sortedByDescending { it.second }
            .map { it.first }
        val perArtist = HashMap<String, Int>()
        val picked = precheck(ranked).filter { track ->
            val artistKey = track.artist.trim().lowercase()
            val used = perArtist[artistKey] ?: 0
            perArtist[artistKey] = used + 1
            used < 3
        }
        val mix = picked.take(total)
        if (mix.size >= total) mix.shuffled() else (mix + fetchLocalFallbackMix(total - mix.size)).distinctSongs().take(total).shuffled()
    }

    /** A mix built around a playlist's tracks, leaving out the tracks it already holds. */
    suspend fun fetchTasteMix(playlistTracks: List<GeneratedTrack>, count: Int): List<GeneratedTrack> =
        coroutineScope { fetchTasteMix(this@GenerateRepository, playlistTracks, count) }

    /** A mix around several artists: their tracks and their similar artists', topped up with the taste mix. */
    suspend fun fetchTasteMixForArtists(artists: List<String>, count: Int): List<GeneratedTrack> =
        coroutineScope { fetchTasteMixForArtists(artists, count, this@GenerateRepository) }

    /** New tracks ranked by the recommendation engine from the taste profile. */
    suspend fun generateRecommendations(count: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> =
        RecommendationEngine(this).run(count, onProgress)

    /**
     * Recommendations from artists the user has never played: neither in the taste profile nor in
     * a saved playlist.
     */
    suspend fun generateNeverHeard(count: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> {
        val profile = tasteProfileProvider.get()
        val knownArtists = HashSet<String>()
        profile.artistAffinity.keys.forEach { knownArtists += it }
        (profile.recentTracksRaw + profile.topTracksRaw + profile.ytMusicRecentRaw + profile.ytMusicLikedRaw)
            .forEach { knownArtists += it.artist.trim().lowercase() }
        val savedKeys = savedPlaylistKeys()
        return generateRecommendations(count * 2, onProgress)
            .filter { it.artist.trim().lowercase() !in knownArtists && it.key !in savedKeys }
            .take(count)
    }

    /** A mix seeded from the user's own library. */
    suspend fun generateLibrary(count: Int, onProgress: (String) -> Unit = {}): List<GeneratedTrack> {
        onProgress("Reading your library…")
        val seeds = localSeedPool(20)
        return if (seeds.isEmpty()) fetchLocalFallbackMix(count) else generateMixFromSeeds(count, onProgress, seeds)
    }

    // ---- Search (seed pickers) ------------------------------------------------------------

    suspend fun searchArtists(query: String): List<String> {
        if (query.isBlank()) return emptyList()
        val lastFm = if (isLastFmAvailable()) searchArtistsLastFm(query) else emptyList()
        return lastFm.ifEmpty { searchArtistsYoutube(this, query) }
    }

    suspend fun searchTracks(track: String, artist: String?): List<GeneratedTrack> {
        if (track.isBlank()) return emptyList()
        val lastFm = if (isLastFmAvailable()) searchTracksLastFm(this, track, artist) else emptyList()
        return lastFm.ifEmpty { searchTracksYoutube(this, artist, track) }
    }

    private fun exclusionKey(name: String, artist: String): String =
        GeneratedTrack(name.normalizeTrackText(), artist.normalizeTrackText(), null).key

    private companion object {
        const val TAG = "GenerateRepository"
        const val LOCAL_WINDOW_MS = 30L * 86_400_000L
    }
}
