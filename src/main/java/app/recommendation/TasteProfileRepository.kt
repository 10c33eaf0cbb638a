/*
 * Builds and caches a per-user listening profile of artist weights, tag and genre sets, and track
 * lists from Last.fm responses. loadProfile runs under a mutex and returns the cached result while
 * the user, the connected YouTube Music account and a one-hour age all still match. Otherwise it
 * fetches the user's top artists and tags in parallel, or chart artists when no personal data came
 * back, then merges the lists and scores artists by rank. callApiWithKey is the single network
 * path and reduces every failure to null, so missing data simply leaves the lists empty.
 */
package app.recommendation

import app.playlist3.InnerTubeClient
import app.playlist3.MusicTrack
import app.lastfm.LastFmApi
import app.secrets.ApiKeys
import app.prefs.SessionPreferences
import com.garvinor.app.data.qobuz.QobuzClient
import com.garvinor.app.data.ytmusic.YtAuthManager
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject

/**
 * Cache fields are only read and written inside refreshMutex, so they stay consistent across
 * concurrent loadProfile calls.
 */
class TasteProfileRepository(
    private val api: LastFmApi,
    private val sessionPreferences: SessionPreferences,
    private val innerTube: InnerTubeClient,
    private val ytMusicAuth: YtAuthManager,
) {
    private var cachedProfile: ArtistScores? = null
    private var cachedUserId: String? = null
    /**
     * Holds "accountName|connectedAtMillis" of the connected YouTube Music account, or an empty
     * string when none is connected; a reconnect changes it and invalidates the cache.
     */
    private var cachedAccountKey: String? = null
    private val json = Json { ignoreUnknownKeys = true }
    private val refreshMutex = Mutex()

    /**
     * Adds the key and JSON format to the given parameters and returns the parsed root object, or
     * null on a missing body, a top-level "error" field or any thrown exception.
     */
    private suspend fun callApiWithKey(params: Map<String, String>): JsonObject? {
        val account = sessionPreferences.account.first()
        // A blank stored key falls back to a value produced by QobuzClient.xorDecode from ApiKeys
        // constants.
        val apiKey = account.apiKey.ifBlank { QobuzClient.xorDecode(ApiKeys.ENCODED_BLOB_A, ApiKeys.KEY_IV) }
        return try {
            val fullParams = params + ("api_key" to apiKey) + ("format" to "json")
            val response = api.call(fullParams)
            val body = response.body()
            if (body != null) {
                val root = json.parseToJsonElement(body.string()).jsonObject
                if (root["error"] != null) null else root
            } else null
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Maps a track to a GeneratedTrack whose link is a YouTube Music watch URL built from the
     * video id.
     */
    private fun toTrackItem(track: MusicTrack): GeneratedTrack {
        return GeneratedTrack(
            title = track.title,
            artist = track.artist,
            imageUrl = track.artworkUrl,
            ytmUrl = "https://music.youtube.com/watch?v=${track.videoId}",
            album = track.album,
        )
    }

    /**
     * Holding the lock for the whole refresh makes a second concurrent caller wait and then
     * usually get the freshly cached profile instead of refetching.
     */
    suspend fun loadProfile(forceRefresh: Boolean = false): ArtistScores? = refreshMutex.withLock {
        val account = sessionPreferences.account.first()
        val userName = account.userName
        // A blank name or "Guest User" in any case skips the per-user requests.
        val isGuest = userName.isBlank() || userName.equals("Guest User", ignoreCase = true)
        val ytConnection = ytMusicAuth.connectionState.value.takeIf { it.isConnected }
        val accountKey = ytConnection?.let { "${it.accountName}|${it.connectedAtMillis}" }.orEmpty()
        val cached = cachedProfile
        if (
            !forceRefresh &&
            cached != null &&
            userName == cachedUserId &&
            accountKey == cachedAccountKey &&
            System.currentTimeMillis() - cached.fetchedAtMillis < 3_600_000
        ) {
            return@withLock cached
        }

        var recentTracks: List<GeneratedTrack> = emptyList()
        var topTracks: List<GeneratedTrack> = emptyList()
        var topArtistNames: List<String> = emptyList()
        var topTagNames: Set<String> = emptySet()
        var genres: Set<String> = emptySet()
        var artistTracks: List<GeneratedTrack> = emptyList()
        var tagTracks: List<GeneratedTrack> = emptyList()
        var fallbackTracks: List<GeneratedTrack> = emptyList()

        // Fetch the user's listening data
        coroutineScope {
            if (!isGuest) {
                val artistsResponse = async {
                    callApiWithKey(mapOf("method" to "user.gettopartists", "user" to userName, "limit" to "30"))
                }
                val tagsResponse = async {
                    callApiWithKey(mapOf("method" to "user.gettoptags", "user" to userName))
                }
                // Missing or mistyped fields at any level give an empty list instead of an error;
                // entries without a string name are dropped.
                topArtistNames = ((artistsResponse.await()?.get("topartists") as? JsonObject)?.get("artist") as? JsonArray)
                    ?.mapNotNull { ((it as? JsonObject)?.get("name") as? JsonPrimitive)?.contentOrNull }
                    .orEmpty()
                // Tag names are lowercased and deduplicated so they can be compared
                // case-insensitively.
                genres = ((tagsResponse.await()?.get("toptags") as? JsonObject)?.get("tag") as? JsonArray)
                    ?.mapNotNull { ((it as? JsonObject)?.get("name") as? JsonPrimitive)?.contentOrNull?.lowercase() }
                    .orEmpty()
                    .toSet()
            }
        }

        // True if any list or set is non-empty; when it is false the chart request below and the
        // default genre set are used.
        val hasData =
            recentTracks.isNotEmpty() ||
                topTracks.isNotEmpty() ||
                topTagNames.isNotEmpty() ||
                genres.isNotEmpty() ||
                artistTracks.isNotEmpty() ||
                tagTracks.isNotEmpty() ||
                fallbackTracks.isNotEmpty()

        // Without any personal signals, fall back to general listening data
        if (!hasData) {
            coroutineScope {
                val chartArtists = async {
                    callApiWithKey(mapOf("method" to "chart.gettopartists", "limit" to "30"))
                }
                // Chart artists replace topArtistNames here, so they also feed the rank weights
                // computed below.
                topArtistNames = ((chartArtists.await()?.get("artists") as? JsonObject)?.get("artist") as? JsonArray)
                    ?.mapNotNull { ((it as? JsonObject)?.get("name") as? JsonPrimitive)?.contentOrNull }
                    .orEmpty()
            }
        }

        // Weights are computed from the fetched lists before they are merged below
        val fetchedRecentTracks = recentTracks
        val fetchedTopTracks = topTracks
        val fetchedTopArtistNames = topArtistNames

        // Counts tracks per artist across the three source lists and keeps the eight most frequent
        // artist names.
        val topArtistsFromLocalProfile =
            (artistTracks + tagTracks + fallbackTracks)
                .filter { it.artist.isNotBlank() }
                .groupingBy { it.artist }
                .eachCount()
                .entries
                .sortedByDescending { it.value }
                .map { it.key }
                .take(8)

        // Fetched names come first, so for case-only duplicates the fetched spelling is kept.
        topArtistNames = (topArtistNames + topArtistsFromLocalProfile)
            .distinctBy { it.lowercase() }
        topTagNames = topArtistNames.map { it.trim().lowercase() }.toSet()

        // The first track for each lookupKey is kept.
        recentTracks = (recentTracks + tagTracks.take(8))
            .distinctBy { it.lookupKey() }
        topTracks = (topTracks + artistTracks.take(10))
            .distinctBy { it.lookupKey() }

        // Keys are trimmed and lowercased so differing spellings of one artist add up; blank names
        // are ignored.
        fun addArtistWeight(weights: LinkedHashMap<String, Double>, name: String, weight: Double) {
            val key = name.trim().lowercase()
            if (key.isNotBlank()) {
                weights[key] = (weights[key] ?: 0.0) + weight
            }
        }

        fun addSourceWeight(weights: LinkedHashMap<String, Double>, name: String, weight: Double) {
            val key = name.trim().lowercase()
            if (key.isNotBlank()) {
                weights[key] = (weights[key] ?: 0.0) + weight
            }
        }

        val rawArtistWeights = LinkedHashMap<String, Double>()
        // Rank decay: index 0 adds 1.45, index 12 adds 1.45 / 2 = 0.725.
        fetchedTopArtistNames.take(30).forEachIndexed { index, name ->
            addArtistWeight(rawArtistWeights, name, 1.45 / (1.0 + index / 12.0))
        }
        fetchedTopTracks.take(50).forEachIndexed { index, track ->
            addArtistWeight(rawArtistWeights, track.artist, 1.3 / (1.0 + index / 14.0))
        }
        // The largest positive playcount scales recent tracks; with none, every recent track uses
        // the 0.75 base only.
        val maxPlaycount = fetchedRecentTracks.mapNotNull { it.playcount }.maxOrNull()?.takeIf { it > 0L } ?: 0L
        fetchedRecentTracks.take(50).forEachIndexed { index, track ->
            val normalized = if (maxPlaycount > 0L) (track.playcount ?: 0L).toDouble() / maxPlaycount else 0.0
            addArtistWeight(
                rawArtistWeights,
                track.artist,
                (0.75 + normalized.coerceIn(0.0, 1.0) * 0.9) / (1.0 + index / 18.0),
            )
        }
        val sourceArtistWeights = LinkedHashMap<String, Double>()
        artistTracks.forEachIndexed { index, track ->
            addSourceWeight(sourceArtistWeights, track.artist, 0.48 / (1.0 + index / 12.0))
        }
        tagTracks.forEachIndexed { index, track ->
            addSourceWeight(sourceArtistWeights, track.artist, 0.32 / (1.0 + index / 16.0))
        }
        fallbackTracks.forEachIndexed { index, track ->
            addSourceWeight(sourceArtistWeights, track.artist, 0.38 / (1.0 + index / 18.0))
        }
        // Each artist's summed source weight is capped at 1.4 before merging, so long source lists
        // cannot outweigh the fetched ranks.
        sourceArtistWeights.forEach { (artistKey, weight) ->
            addArtistWeight(rawArtistWeights, artistKey, weight.coerceAtMost(1.4))
        }

        // Falls back to 1.0 when the map is empty or has no positive weight, avoiding a division
        // by zero below.
        val maxWeight = rawArtistWeights.values.maxOrNull()?.takeIf { it > 0.0 } ?: 1.0

        ArtistScores(
            tags = topTagNames,
            artists = topTracks.map { it.artist.trim().lowercase() }.toSet(),
            genres = genres.ifEmpty {
                // The default genres apply only when no data was found at all.
                if (hasData) emptySet()
                else setOf("rock", "indie", "pop", "electronic", "hip-hop", "synthwave", "alternative", "rnb")
            },
            globalTags = (recentTracks + tagTracks).map { it.lookupKey() }.toSet(),
            blocklistKeys = (topTracks + artistTracks).map { it.lookupKey() }.toSet(),
            recentlyPlayed = recentTracks,
            topTracks = topTracks,
            topArtistNames = topArtistNames,
            fetchedAtMillis = System.currentTimeMillis(),
            normalizedTagWeights = rawArtistWeights.mapValues { (_, w) ->
                (w / maxWeight).coerceIn(0.0, 1.0)
            },
            favoriteSeedTracks = artistTracks,
            recentTagTracks = tagTracks,
            importedPlaylistTracks = fallbackTracks,
            hasAnySignals = hasData,
        ).also {
            // The cache is stored along with the user name and account key that were checked
            // against it at the start.
            cachedProfile = it
            cachedUserId = userName
            cachedAccountKey = accountKey
        }
    }
}
