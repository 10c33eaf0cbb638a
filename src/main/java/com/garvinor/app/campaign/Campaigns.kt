package com.garvinor.app.campaign

import com.garvinor.app.diagnostics.AppLog
import com.garvinor.app.playback.PlayableTrack
import java.util.UUID

/**
 * Process-wide, null-safe access to the campaign backend. Everything is
 * disabled until a backend URL + anon key and a track source are passed to [init].
 *
 * [Campaigns.enabled] is false and the slot helpers short-circuit to null in
 * every call path until [init] receives a real URL + key.
 */
object Campaigns {
    private const val TAG = "LastWave"

    @Volatile private var repository: CampaignRepository? = null
    @Volatile private var deviceIdValue: String = UUID.randomUUID().toString()

    /**
     * Configure the campaign backend. Missing/blank values keep campaigns
     * disabled — the helper methods short-circuit to null in that state.
     * [trackSource] wires the campaign_video_id -> PlayableTrack resolution;
     * campaigns stay fully disabled without it.
     */
    fun init(
        supabaseUrl: String,
        anonKey: String,
        genreTileHost: String = "",
        deviceId: String = "",
        trackSource: TrackSource? = null,
    ) {
        // A blank deviceId keeps the existing value, which starts as a random UUID per process.
        if (deviceId.isNotBlank()) deviceIdValue = deviceId
        // Both checks clear repository, so a later init with bad values turns campaigns off again
        // instead of keeping the old backend.
        if (supabaseUrl.isBlank() || anonKey.isBlank()) {
            AppLog.i(TAG, "campaigns disabled: no backend configured")
            repository = null
            return
        }
        if (trackSource == null) {
            AppLog.w(TAG, "campaigns disabled: no track source supplied")
            repository = null
            return
        }
        repository = CampaignRepository(
            supabaseUrl = supabaseUrl.trimEnd('/'),
            anonKey = anonKey,
            trackSource = trackSource,
            genreTileHost = genreTileHost,
        )
    }

    /** True once a real backend + track source are wired; false keeps campaigns dormant. */
    val enabled: Boolean get() = repository != null

    /**
     * Without a non-blank deviceId from init, this changes on every process start.
     */
    fun deviceId(): String = deviceIdValue

    /** The genre tile context currently in effect, or null when there is none. */
    @Volatile
    private var genreContext: String? = null

    fun setGenreContext(term: String?) {
        // A blank term is stored as null, so it clears the context instead of filtering by an
        // empty genre.
        genreContext = term?.takeIf { it.isNotBlank() }
    }

    /** Fetch the next active campaign creative for the interstitial slot, or null. */
    suspend fun nextForSlot(genre: String? = null): PlayableTrack? =
        repository?.fetchNextForQueueSlot(genre)

    /** Slot call using the current genre context as the tile filter. */
    suspend fun nextForSlotResolvingGenre(): PlayableTrack? =
        nextForSlotForGenre(genreContext)

    /**
     * Slot call with an explicit genre context: resolved to a genre tile first;
     * a null resolution leaves the slot unfiltered.
     */
    suspend fun nextForSlotForGenre(term: String?): PlayableTrack? {
        // The repository is read once into a local, so a concurrent init cannot swap it between
        // tile resolution and the fetch.
        val repo = repository ?: return null
        // A null term skips resolution, and the fetch is unfiltered.
        val tile = term?.let { GenreTileMappingCache.resolveTile(it, repo) }
        return repo.fetchNextForQueueSlot(tile)
    }

    /**
     * Resolve a genre-tile title to the synced tile.
     * Null when the backend is disabled or nothing matches.
     */
    suspend fun resolveGenreTile(tileTitle: String?): String? =
        repository?.let { GenreTileMappingCache.resolveTile(tileTitle, it) }

    /** Device acknowledgement; null when the backend is disabled. */
    suspend fun ensureDeviceListener(deviceId: String) =
        repository?.ensureDeviceListener(deviceId)

    /** Record a campaign stream; null when the backend is disabled. */
    suspend fun recordStream(
        campaignId: String,
        userId: String? = null,
        listenDurationSeconds: Int = 0,
        countryCode: String? = null,
        isFullListen: Boolean = false,
    ) = repository?.recordCampaignStream(
        campaignId = campaignId,
        userId = userId,
        listenDurationSeconds = listenDurationSeconds,
        countryCode = countryCode,
        isFullListen = isFullListen,
    )

    /** Total stream count for a single campaign. */
    suspend fun campaignTotalStreams(campaignId: String): Long? =
        repository?.fetchCampaignTotalStreams(campaignId)

    /** Live campaigns for the home banner; empty when the backend is disabled or nothing is returned. */
    suspend fun liveCampaignsForBanner(): List<CampaignCard> =
        repository?.fetchLiveCampaignsForBanner() ?: emptyList()

    /** campaign_video_id -> [PlayableTrack] resolution. */
    interface TrackSource {
        // Returns null when the video cannot be resolved.
        suspend fun byVideoId(videoId: String): PlayableTrack?
        suspend fun search(title: String, artist: String): PlayableTrack?
    }
}
