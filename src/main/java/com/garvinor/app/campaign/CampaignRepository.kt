/*
 * Fetches music-promotion campaign data from a Supabase backend over its REST and RPC endpoints,
 * and turns the rows into playable tracks, banner cards, stream counts and a genre tile map. Each
 * public call first checks that a URL and key are set, then does blocking OkHttp work on
 * Dispatchers.IO. Any failure is logged and turned into null, an empty result or a no-op, so
 * callers never see an exception. All requests share one lazily built client and one lenient Json
 * parser. Queue-slot rows are matched to a local track through the injected trackSource.
 */
package com.garvinor.app.campaign

import com.garvinor.app.diagnostics.AppLog
import com.garvinor.app.playback.PlayableTrack
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * genreTileHost is separate from supabaseUrl and is only used by ingestGenreTile; when it is
 * blank, as by default, that call does nothing.
 */
class CampaignRepository(
    private val supabaseUrl: String,
    private val anonKey: String,
    private val trackSource: Campaigns.TrackSource,
    private val genreTileHost: String = ""
) {
    private companion object {
        const val TAG = "LastWave"
    }

    /**
     * Every Supabase call checks this before doing any network work; ingestGenreTile depends on
     * genreTileHost instead.
     */
    private val configured: Boolean get() = supabaseUrl.isNotBlank() && anonKey.isNotBlank()

    /**
     * Built on first use and shared by every request, so all calls get a 10 s connect timeout and
     * a 15 s read timeout.
     */
    private val http: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Lenient parsing lets a loosely formed response body still parse as a JSON element instead of
     * going straight to the error path.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    // ───── Fetch next campaign for a free queue slot ─────
    // Returns a PlayableTrack for the next campaign in a queue slot, else null.
    suspend fun fetchNextForQueueSlot(genre: String? = null): PlayableTrack? {
        if (!configured) return null
        return withContext(Dispatchers.IO) {
            try {
                // The body is built by hand; JsonPrimitive renders a quoted and escaped JSON
                // string, so genre "Lo-Fi" gives {"p_genre":"Lo-Fi"} and a null genre gives
                // {"p_genre":null}.
                val body = buildString {
                    append("{\"p_genre\":")
                    if (genre != null) append(JsonPrimitive(genre)) else append("null")
                    append("}")
                }
                // rpc returns null for a non-2xx status, which ends the call with no track.
                val responseBody = rpc("get_next_campaign_for_queue_slot", body) ?: return@withContext null
                resolveRow(responseBody)
            } catch (e: Exception) {
                AppLog.w(TAG, "fetchNextForQueueSlot failed for genre=$genre: ${e.message}")
                null
            }
        }
    }

    /**
     * Only the first element of a JSON array is used; extra rows are ignored, and a non-array,
     * empty array or non-object first element yields null.
     */
    private suspend fun resolveRow(body: String): PlayableTrack? {
        val parsed = try {
            json.parseToJsonElement(body) as? JsonArray
        } catch (e: Exception) {
            AppLog.w(TAG, "queue-slot response was not JSON: ${e.message}")
            return null
        }
        val row = parsed?.firstOrNull() as? JsonObject ?: return null

        // A missing source_url becomes a blank string, so the URL extractors below still get a
        // value to test.
        val sourceUrl = row["source_url"]?.jsonPrimitive?.content ?: ""
        val resolvedSongField = row["resolved_song_id"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }

        // 1. resolved_song_id
        // 2. YouTube URL in source_url
        // 3. Spotify URL in source_url (needs SpotifyLink)
        val videoId = resolvedSongField
            ?: CampaignUrlResolver.extractVideoId(sourceUrl)
            ?: SpotifyLink.parse(sourceUrl)?.let { SpotifyLinkTargetResolver.resolve(it, trackSource) }
        val campaignId = row[""]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
        if (videoId == null) return null

        // The campaign must map to a track trackSource already knows; otherwise there is nothing
        // to play and the result is null.
        val baseTrack = trackSource.byVideoId(videoId) ?: return null
        return baseTrack.copy(
            campaignId = campaignId
        )
    }

    // ───── Ensure device-scoped synthetic user ─────
    // Returns the listener id the server keeps for this device, or null.
    suspend fun ensureDeviceListener(deviceId: String): String? {
        return withContext(Dispatchers.IO) {
            if (!configured) return@withContext null
            try {
                val body = "{\"p_device_id\":${JsonPrimitive(deviceId)}}"
                // The raw response text is returned after trimming whitespace; a blank body
                // becomes null.
                rpc("ensure_device_listener", body)
                    ?.trim()?.trim(*charArrayOf())
                    ?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                AppLog.w(TAG, "ensureDeviceListener failed: ${e.message}")
                null
            }
        }
    }

    // ───── Record a campaign stream ─────
    suspend fun recordCampaignStream(
        campaignId: String,
        userId: String? = null,
        listenDurationSeconds: Int = 0,
        countryCode: String? = null,
        isFullListen: Boolean = false
    ) {
        if (!configured) return
        withContext(Dispatchers.IO) {
            try {
                // With no userId each call sends a fresh random UUID, so anonymous streams are not
                // tied to one another.
                val uid = userId ?: UUID.randomUUID().toString()
                // Negative durations are clamped, so -5 is sent as 0; a null country is sent as
                // "unknown"; the Boolean is written as a bare true or false.
                val body = "{\"p_campaign_id\":${JsonPrimitive(campaignId)}," +
                    "\"p_user_id\":${JsonPrimitive(uid)}," +
                    "\"p_listen_duration_seconds\":${listenDurationSeconds.coerceAtLeast(0)}," +
                    "\"p_country_code\":${JsonPrimitive(countryCode ?: "unknown")}," +
                    "\"p_is_full_listen\":$isFullListen}"
                // The response is ignored, and a non-2xx status makes rpc return null without
                // throwing, so such failures are not logged.
                rpc("record_campaign_stream", body)
            } catch (e: Exception) {
                AppLog.w(TAG, "recordCampaignStream failed for $campaignId: ${e.message}")
            }
        }
    }

    // ───── Fetch live campaigns for the banner ─────
    // Returns is_active=true AND is_paused=false AND stage NOT IN (completed, cancelled)
    // with the nested tracks/users joins — one call, no N+1.
    suspend fun fetchLiveCampaignsForBanner(): List<CampaignCard> = withContext(Dispatchers.IO) {
        if (!configured) return@withContext emptyList()
        try {
            val url = "$supabaseUrl/rest/v1/track_campaigns?" +
                "select=id,source_url,resolved_song_id,track_id,artist_id,total_streams,current_stage," +
                "tracks(title,cover_url),users(artist_name)" +
                "&is_active=eq.true&is_paused=eq.false" +
                "&current_stage=neq.completed&current_stage=neq.cancelled"
            val request = Request.Builder()
                .url(url)
                .header("apikey", anonKey)
                .header("Authorization", "Bearer $anonKey")
                .get()
                .build()
            // use closes the response on every path, including the early return for a failed
            // status.
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) {
                    AppLog.w(TAG, "fetchLiveCampaignsForBanner: HTTP ${resp.code}")
                    return@withContext emptyList<CampaignCard>()
                }
                // A missing body becomes a blank string, which fails to parse and so yields an
                // empty list.
                parseBannerRows(resp.body?.string() ?: "")
            }
        } catch (e: Exception) {
            AppLog.w(TAG, "fetchLiveCampaignsForBanner failed: ${e.message}")
            emptyList()
        }
    }

    private fun parseBannerRows(body: String): List<CampaignCard> {
        val parsed = runCatching { json.parseToJsonElement(body) as? JsonArray }.getOrNull()
            ?: return emptyList()

        // A row is dropped when it is not an object, has no usable campaign id, or has neither
        // resolved_song_id nor a video id in source_url; Spotify links are not tried here, unlike
        // resolveRow.
        return parsed.mapNotNull { element ->
            val row = element as? JsonObject ?: return@mapNotNull null
            val campaignId = row[""]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            val sourceUrl = row["source_url"]?.jsonPrimitive?.content ?: ""
            val videoId = row["resolved_song_id"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                ?: CampaignUrlResolver.extractVideoId(sourceUrl)
                ?: return@mapNotNull null
            // A missing stage defaults to "planting", which is not a glowing stage, so such a card
            // is not certified.
            val stage = row["current_stage"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: "planting"
            // Nested joins arrive as JsonObject; other shapes fall back to the defaults below.
            val tracksObj = row["tracks"] as? JsonObject
            val usersObj  = row["users"]  as? JsonObject
            val title     = tracksObj?.get("title")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: "Untitled"
            val artist    = usersObj?.get("artist_name")?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: "Unknown Artist"
            val cover     = tracksObj?.get("cover_url")?.jsonPrimitive?.content ?: ""
            // A missing or non-numeric total_streams becomes 0.
            val streams   = row["total_streams"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
            // Only "branching" and "full_bloom" set certified; "planting" gives false.
            val isGlowing = stage == "branching" || stage == "full_bloom"
            CampaignCard(
                id           = campaignId,
                songId       = videoId,
                title        = title,
                artist       = artist,
                thumbnailUrl = cover,
                totalStreams = streams,
                currentStage = stage,
                certified    = isGlowing,
                isLive       = true
            )
        }
    }

    // ───── Fetch total_streams for a single campaign ─────
    // Returns null if the campaign is not found or on any error.
    suspend fun fetchCampaignTotalStreams(campaignId: String): Long? = withContext(Dispatchers.IO) {
        if (!configured) return@withContext null
        try {
            // The id filter matches at most the rows with that exact id; zero rows gives null.
            val url = "$supabaseUrl/rest/v1/track_campaigns?select=total_streams&id=eq.$campaignId"
            val request = Request.Builder()
                .url(url)
                .header("apikey", anonKey)
                .header("Authorization", "Bearer $anonKey")
                .get()
                .build()
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext null
                val body = resp.body?.string() ?: ""
                // A parse failure, an empty array, a missing field or a non-numeric value each end
                // in null.
                val arr = runCatching { json.parseToJsonElement(body) as? JsonArray }.getOrNull()
                val row = arr?.firstOrNull() as? JsonObject
                row?.get("total_streams")?.jsonPrimitive?.content?.toLongOrNull()
            }
        } catch (e: Exception) {
            AppLog.w(TAG, "fetchCampaignTotalStreams failed for $campaignId: ${e.message}")
            null
        }
    }

    // ───── Fetch genre tile → genre_id mapping ─────
    // Returns tile_title → mapped_genre_id for reviewed rows.
    // mapped_genre_id may be null.
    suspend fun fetchGenreTileMapping(): Map<String, String?> = withContext(Dispatchers.IO) {
        if (!configured) return@withContext emptyMap()
        try {
            val url = "$supabaseUrl/rest/v1/campaign_genre_tile_mapping" +
                "?is_reviewed=eq.true&select=tile_title,mapped_genre_id"
            val request = Request.Builder()
                .url(url)
                .header("apikey", anonKey)
                .header("Authorization", "Bearer $anonKey")
                .get()
                .build()
            http.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) return@withContext emptyMap<String, String?>()
                val body = resp.body?.string() ?: ""
                val parsed = runCatching { json.parseToJsonElement(body) as? JsonArray }.getOrNull()
                    ?: return@withContext emptyMap()
                // Rows with a blank tile_title are dropped, and a blank mapped_genre_id is kept as
                // a null value; for example, {"tile_title":"Chill","mapped_genre_id":""} gives
                // "Chill" to null.
                parsed.mapNotNull { element ->
                    val row = element as? JsonObject ?: return@mapNotNull null
                    val tile = row["tile_title"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                        ?: return@mapNotNull null
                    val genreId = row["mapped_genre_id"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    // toMap keeps the last pair when tile titles repeat.
                    tile to genreId
                }.toMap()
            }
        } catch (e: Exception) {
            AppLog.w(TAG, "fetchGenreTileMapping failed: ${e.message}")
            emptyMap()
        }
    }

    // ───── Report a discovered genre tile ─────
    // POSTs to <genreTileHost>/api/campaigns/genre-tile-mapping/ingest; the response is ignored.
    // No-op if genreTileHost or tileTitle is blank.
    suspend fun ingestGenreTile(tileTitle: String) {
        // The blank checks run before switching threads; this call does not use configured and
        // sends no apikey or Authorization header.
        if (genreTileHost.isBlank() || tileTitle.isBlank()) return
        withContext(Dispatchers.IO) {
            try {
                val body = "{\"tile_title\":${JsonPrimitive(tileTitle)}}"
                val url = genreTileHost.trimEnd(*charArrayOf()) + "/api/campaigns/genre-tile-mapping/ingest"
                val request = Request.Builder()
                    .url(url)
                    .header("Content-Type", "application/json")
                    .post(body.toRequestBody("application/json".toMediaType()))
                    .build()
                // use only closes the response; its status and body are never read.
                http.newCall(request).execute().use { /* fire-and-forget */ }
            } catch (e: Exception) {
                AppLog.w(TAG, "ingestGenreTile failed for $tileTitle: ${e.message}")
            }
        }
    }

    /**
     * Posts the JSON body to the named RPC, sending the anon key both as apikey and as a bearer
     * token. It returns the body text for a 2xx status and null otherwise. Network failures are
     * thrown as IOException, and every caller catches them.
     */
    @Throws(IOException::class)
    private fun rpc(name: String, jsonBody: String): String? {
        val request = Request.Builder()
            .url("$supabaseUrl/rest/v1/rpc/$name")
            .header("apikey", anonKey)
            .header("Authorization", "Bearer $anonKey")
            .header("Content-Type", "application/json")
            .post(jsonBody.toRequestBody("application/json".toMediaType()))
            .build()
        // The body is read inside use so the connection is released before the text is returned.
        return http.newCall(request).execute().use { resp ->
            if (resp.isSuccessful) resp.body?.string() else null
        }
    }
}
