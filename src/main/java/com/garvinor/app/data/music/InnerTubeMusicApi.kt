package com.garvinor.app.data.music

import android.util.Log
import app.playlist3.YouTubePlaylistResult
import app.playlist3.YtOwnedPlaylist
import app.playlist3.YtOwnedPlaylistItem
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.model.AlbumPageData
import com.garvinor.app.data.model.ArtistAlbumItem
import com.garvinor.app.data.model.ArtistPageData
import com.garvinor.app.data.model.ArtistSummaryItem
import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastEpisodePage
import com.garvinor.app.data.podcast.PodcastParser
import com.garvinor.app.data.podcast.PodcastShelf
import com.garvinor.app.data.podcast.PodcastShowPage
import com.garvinor.app.data.music.searchSongs as searchSongsWithFallbacks
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.playback.PlayableTrack
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * YouTube Music's InnerTube API (the WEB_REMIX client): search, browse (home, charts, new
 * releases, playlists, artists, albums, podcasts, lyrics), account, playlist create/edit/delete,
 * likes, and audio stream resolution through [streamExtractor] and [innerTubeXExtractor].
 *
 * Every request goes to [baseUrl], the one place the InnerTube address is kept.
 */
@Singleton
class InnerTubeMusicApi @Inject constructor(
    internal val okHttpClient: OkHttpClient,
    val streamExtractor: YouTubeStreamExtractor,
    val innerTubeXExtractor: InnerTubeXStreamExtractor,
    val ytAuth: YtMusicAuthManager,
    private val settingsPreferences: SettingsPreferences,
) {
    /** Values sent with every WEB_REMIX request; visitorData may be absent. */
    data class WebConfig(val apiKey: String, val clientVersion: String, val visitorData: String?)

    /** A non-2xx InnerTube answer. */
    class InnerTubeHttpException(val code: Int, val body: String) : IOException("InnerTube HTTP $code")

    /** A resolved stream and when it was resolved. */
    data class CachedStream(val stream: YouTubeAudioStream, val cachedAtEpochMs: Long)

    /** One in-flight resolution that concurrent callers for the same video share. */
    class SharedStreamRequest(val deferred: Deferred<YouTubeAudioStream>)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }
    private val configMutex = Mutex()
    @Volatile private var webConfig: Pair<WebConfig, Long>? = null
    @Volatile private var primaryArtistOnly = true

    /** Episode filter params found by a previous podcast episode search. */
    @Volatile var podcastEpisodesFilter: String? = null

    private val streamCache = ConcurrentHashMap<String, CachedStream>()
    internal val lastResolvedStreams = ConcurrentHashMap<String, YouTubeAudioStream>()
    private val sharedRequests = ConcurrentHashMap<String, SharedStreamRequest>()
    /** Recent resolution attempt notes, newest last, bounded to [MAX_ATTEMPT_NOTES]. */
    private val attemptNotes = ArrayDeque<String>()

    init {
        scope.launch {
            runCatching { settingsPreferences.settings.collect { primaryArtistOnly = it.primaryArtistOnly } }
        }
    }

    // ---- transport ----

    /** "<base><path>?key=<key>&prettyPrint=false" for the WEB_REMIX [config]. */
    fun endpoint(path: String, config: WebConfig): String =
        if (config.apiKey.isBlank()) "$baseUrl$path?prettyPrint=false"
        else "$baseUrl$path?key=${config.apiKey}&prettyPrint=false"

    /**
     * The site's api key, client version and visitor data, scraped from the music.youtube.com page
     * and kept for six hours; built-in defaults when the page can't be read.
     */
    suspend fun getWebConfig(): WebConfig = configMutex.withLock {
        val now = System.currentTimeMillis()
        webConfig?.takeIf { now - it.second < CONFIG_TTL_MS }?.let { return@withLock it.first }
        val page = runCatching {
            val request = Request.Builder().url(baseUrl.substringBefore("youtubei/"))
                .header("User-Agent", WEB_USER_AGENT)
                .build()
            val (code, body) = okHttpClient.await(request, 8_000L)
            if (code in 200..299) body else null
        }.getOrNull()
        val config = WebConfig(
            apiKey = page?.let { CONFIG_API_KEY.find(it)?.groupValues?.get(1) }.orEmpty(),
            clientVersion = page?.let { CONFIG_CLIENT_VERSION.find(it)?.groupValues?.get(1) } ?: DEFAULT_CLIENT_VERSION,
            visitorData = page?.let { CONFIG_VISITOR_DATA.find(it)?.groupValues?.get(1) },
        )
        // A failed scrape is kept for a minute only, so the page is tried again soon.
        webConfig = config to if (page == null) now - CONFIG_TTL_MS + 60_000L else now
        config
    }

    /** The `context` object of a request as [clientName]. */
    fun context(clientName: String, clientVersion: String, visitorData: String?): JsonObject = buildJsonObject {
        putJsonObject("client") {
            put("clientName", clientName)
            put("clientVersion", clientVersion)
            put("hl", "en")
            put("gl", "US")
            if (!visitorData.isNullOrBlank()) put("visitorData", visitorData)
        }
        val onBehalfOf = ytAuth.connection.value.onBehalfOfUser
        if (!onBehalfOf.isNullOrBlank()) putJsonObject("user") { put("onBehalfOfUser", onBehalfOf) }
    }

    /**
     * POSTs [body] to [url] and returns the JSON answer. [authenticated] adds the session's cookie
     * and SAPISIDHASH headers when connected. Throws [InnerTubeHttpException] on a non-2xx status.
     */
    suspend fun post(
        url: String,
        body: JsonObject,
        clientName: String = "WEB_REMIX",
        clientVersion: String = DEFAULT_CLIENT_VERSION,
        userAgent: String = WEB_USER_AGENT,
        origin: String = MUSIC_ORIGIN,
        referer: String = "$MUSIC_ORIGIN/",
        authenticated: Boolean = false,
        timeoutMs: Long = 15_000L,
    ): JsonObject {
        val builder = Request.Builder()
            .url(url)
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .header("User-Agent", userAgent)
            .header("Content-Type", "application/json")
            .header("Origin", origin)
            .header("Referer", referer)
            .header("X-YouTube-Client-Name", if (clientName == "WEB_REMIX") "67" else "1")
            .header("X-YouTube-Client-Version", clientVersion)
        if (authenticated) ytAuth.authHeaders(origin).forEach { (name, value) -> builder.header(name, value) }
        val (code, text) = okHttpClient.await(builder.build(), timeoutMs)
        if (code !in 200..299) throw InnerTubeHttpException(code, text.take(500))
        return runCatching { json.parseToJsonElement(text).jsonObject }
            .getOrElse { throw IOException("Malformed InnerTube response from $url", it) }
    }

    /** A WEB_REMIX request to [path] with the context already in the body. */
    suspend fun request(path: String, authenticated: Boolean = false, fill: JsonObjectBuilder.() -> Unit): JsonObject {
        val config = getWebConfig()
        val body = buildJsonObject {
            put("context", context("WEB_REMIX", config.clientVersion, config.visitorData))
            fill()
        }
        return post(endpoint(path, config), body, clientVersion = config.clientVersion, authenticated = authenticated && ytAuth.connection.value.isConnected)
    }

    /** Browse response of [browseId]; [authenticated] is dropped when no account is connected. */
    suspend fun browseRoot(browseId: String, authenticated: Boolean = false, params: String? = null): JsonObject =
        request("browse", authenticated) {
            put("browseId", browseId)
            if (params != null) put("params", params)
        }

    /** Next page of a browse, by continuation token. */
    suspend fun browseContinuation(token: String, authenticated: Boolean = false): JsonObject =
        request("browse", authenticated) { put("continuation", token) }

    // ---- parsing ----

    /**
     * Song rows of any InnerTube response (musicResponsiveListItemRenderer, playlistPanelVideoRenderer
     * and the web site's videoRenderer). Rows without a video id or title are skipped; album,
     * artwork and duration stay null when the row lacks them.
     */
    fun parseSongRenderers(root: JsonElement): List<YouTubeMusicTrack> {
        val tracks = mutableListOf<YouTubeMusicTrack>()
        root.objectsNamed("musicResponsiveListItemRenderer").mapNotNullTo(tracks, ::parseResponsiveItem)
        root.objectsNamed("playlistPanelVideoRenderer").mapNotNullTo(tracks, ::parsePanelVideo)
        root.objectsNamed("videoRenderer").mapNotNullTo(tracks, ::parsePanelVideo)
        return tracks.distinctBy { it.videoId }
    }

    /** Home feed songs: list rows plus the two-row cards that play a single video. */
    fun parseHomeFeedSongs(root: JsonElement): List<YouTubeMusicTrack> {
        val cards = root.objectsNamed("musicTwoRowItemRenderer").mapNotNull { card ->
            val videoId = card.obj("navigationEndpoint").obj("watchEndpoint").string("videoId") ?: return@mapNotNull null
            val title = card.obj("title").runsText()?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val subtitleRuns = card.obj("subtitle").array("runs").orEmpty()
            YouTubeMusicTrack(
                videoId = videoId,
                title = title,
                artist = artistOf(subtitleRuns),
                artworkUrl = card.obj("thumbnailRenderer")?.lastThumbnailUrl(),
            )
        }
        return (parseSongRenderers(root) + cards).distinctBy { it.videoId }
    }

    /** Playlist and album cards (two-row items that browse to VL…, RD…, MPRE… or OLAK… ids). */
    fun parsePlaylistSummaries(root: JsonElement): List<YouTubePlaylistSummary> =
        (root.objectsNamed("musicTwoRowItemRenderer") + root.objectsNamed("musicResponsiveListItemRenderer")).mapNotNull { item ->
            val browseId = item.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")
                ?: item.obj("navigationEndpoint").obj("watchPlaylistEndpoint").string("playlistId")
                ?: return@mapNotNull null
            if (!PLAYLIST_PREFIXES.any { browseId.startsWith(it) }) return@mapNotNull null
            val title = (item.obj("title").runsText() ?: flexColumnText(item, 0))?.trim()?.takeIf { it.isNotBlank() }
                ?: return@mapNotNull null
            val subtitleRuns = item.obj("subtitle").array("runs") ?: flexColumnRuns(item, 1)
            val subtitle = subtitleRuns.orEmpty().map { it.string("text").orEmpty() }
            YouTubePlaylistSummary(
                id = browseId.removePrefix("VL"),
                title = title,
                author = subtitle.firstOrNull { it.isNotBlank() && it.trim() !in SEPARATORS && it.trim() !in TYPE_LABELS }?.trim(),
                trackCountText = subtitle.firstOrNull { TRACK_COUNT.containsMatchIn(it) }?.trim(),
                artworkUrl = (item.obj("thumbnailRenderer") ?: item.obj("thumbnail"))?.lastThumbnailUrl(),
            )
        }.distinctBy { it.id }

    private fun parseResponsiveItem(item: JsonObject): YouTubeMusicTrack? {
        val titleRuns = flexColumnRuns(item, 0) ?: return null
        val videoId = item.obj("playlistItemData").string("videoId")
            ?: item.obj("overlay").findString("videoId")
            ?: titleRuns.firstNotNullOfOrNull { it.obj("navigationEndpoint").obj("watchEndpoint").string("videoId") }
            ?: return null
        val title = titleRuns.joinToString("") { it.string("text").orEmpty() }.trim().takeIf { it.isNotBlank() } ?: return null
        val details = (1 until (item.array("flexColumns")?.size ?: 0)).flatMap { flexColumnRuns(item, it).orEmpty() }
        val album = details.firstOrNull { run ->
            run.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")?.startsWith("MPRE") == true
        }?.string("text")
        val durationText = item.array("fixedColumns")?.firstOrNull()
            ?.obj("musicResponsiveListItemFixedColumnRenderer").obj("text").runsText()
            ?: details.firstNotNullOfOrNull { run -> run.string("text")?.trim()?.takeIf { DURATION.matches(it) } }
        return YouTubeMusicTrack(
            videoId = videoId,
            title = title,
            artist = artistOf(flexColumnRuns(item, 1).orEmpty()),
            album = album,
            artworkUrl = item.obj("thumbnail")?.lastThumbnailUrl(),
            durationSeconds = durationText?.let(::parseDuration),
        )
    }

    private fun parsePanelVideo(item: JsonObject): YouTubeMusicTrack? {
        val videoId = item.string("videoId") ?: return null
        val title = item.obj("title").runsText()?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val byline = (item.obj("longBylineText") ?: item.obj("shortBylineText") ?: item.obj("ownerText")).array("runs").orEmpty()
        val album = byline.firstOrNull { run ->
            run.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")?.startsWith("MPRE") == true
        }?.string("text")
        return YouTubeMusicTrack(
            videoId = videoId,
            title = title,
            artist = artistOf(byline),
            album = album,
            artworkUrl = item.obj("thumbnail")?.lastThumbnailUrl(),
            durationSeconds = item.obj("lengthText").runsText()?.let(::parseDuration),
        )
    }

    private fun flexColumnRuns(item: JsonElement, index: Int): JsonArray? =
        item.array("flexColumns")?.getOrNull(index)
            ?.obj("musicResponsiveListItemFlexColumnRenderer").obj("text").array("runs")

    private fun flexColumnText(item: JsonElement, index: Int): String? =
        flexColumnRuns(item, index)?.joinToString("") { it.string("text").orEmpty() }

    /**
     * Artist of a byline: the runs linking to artist channels (all joined with ", ", or only the
     * first when the primary-artist setting is on), else the first text before a "•" separator.
     */
    internal fun artistOf(runs: List<JsonElement>): String {
        val linked = runs.filter { run ->
            val endpoint = run.obj("navigationEndpoint").obj("browseEndpoint")
            endpoint.string("browseId")?.startsWith("UC") == true ||
                endpoint.obj("browseEndpointContextSupportedConfigs").findString("pageType") == "MUSIC_PAGE_TYPE_ARTIST"
        }.mapNotNull { it.string("text")?.trim()?.takeIf(String::isNotBlank) }
        if (linked.isNotEmpty()) return if (primaryArtistOnly) linked.first() else linked.joinToString(", ")
        val plain = runs.map { it.string("text").orEmpty() }
            .firstOrNull { it.isNotBlank() && it.trim() !in SEPARATORS && it.trim() !in TYPE_LABELS }
            ?.trim().orEmpty()
        return if (primaryArtistOnly) plain.split(" & ", ", ").first().trim() else plain
    }

    private fun continuationToken(root: JsonElement): String? =
        root.objectsNamed("nextContinuationData").firstNotNullOfOrNull { it.string("continuation") }
            ?: root.objectsNamed("continuationCommand").firstNotNullOfOrNull { it.string("token") }

    // ---- matching ----

    /** [title] without bracketed parts, " - suffix" and "feat." tails. */
    fun baseTitle(title: String): String = TextMatch.baseTitle(title)

    /** How well [track] matches [title] by [cleanArtist]; higher is better. */
    fun matchScore(track: YouTubeMusicTrack, title: String, cleanArtist: String): Int =
        TextMatch.matchScore(track, title, cleanArtist)

    /**
     * Best song for [trackName] by [artistName]: the top scorer of a song search whose title is a
     * safe match; null when none is.
     */
    suspend fun findBestMatchOrNull(trackName: String, artistName: String, prefetchStreams: Boolean = true): YouTubeMusicTrack? {
        if (trackName.isBlank()) return null
        val query = listOf(trackName.trim(), artistName.trim()).filter { it.isNotBlank() }.joinToString(" ")
        val results = searchSongs(query, limit = 10, prefetchStreams = false)
        val best = results
            .filter { TextMatch.isSafeTitleMatch(it.title, trackName, artistName) }
            .sortedWith(MatchScoreComparator(this, trackName, artistName))
            .firstOrNull()
        if (best != null && prefetchStreams) prefetchStream(best.videoId)
        return best
    }

    /** Like [findBestMatchOrNull] without prefetching, for playlist sync lookups. */
    suspend fun searchTrack(name: String, artist: String): YouTubeMusicTrack? =
        runCatching { findBestMatchOrNull(name, artist, prefetchStreams = false) }.getOrNull()

    // ---- search ----

    /**
     * Songs for [query] (filtered music search, then unfiltered, then the web site's search), up to
     * [limit] distinct ones; the first two are prefetched when [prefetchStreams] is set.
     */
    suspend fun searchSongs(query: String, limit: Int = 20, prefetchStreams: Boolean = false): List<YouTubeMusicTrack> =
        searchSongsWithFallbacks(query, limit, prefetchStreams)

    /** Artist results (browse ids "UC…") for [query]. */
    suspend fun searchArtists(query: String, limit: Int = 10): List<YouTubeMusicEntity> =
        searchEntities(query, EntityKind.ARTIST, limit)

    /** Album results (browse ids "MPRE…") for [query]. */
    suspend fun searchAlbums(query: String, limit: Int = 10): List<YouTubeMusicEntity> =
        searchEntities(query, EntityKind.ALBUM, limit)

    private suspend fun searchEntities(query: String, kind: EntityKind, limit: Int): List<YouTubeMusicEntity> {
        if (query.isBlank()) return emptyList()
        val root = request("search") {
            put("query", query.trim())
            put("params", if (kind == EntityKind.ARTIST) ARTIST_FILTER else ALBUM_FILTER)
        }
        return root.objectsNamed("musicResponsiveListItemRenderer")
            .mapNotNull { parseEntity(it, kind) }
            .distinctBy { it.browseId }
            .take(limit)
    }

    private fun parseEntity(item: JsonObject, kind: EntityKind): YouTubeMusicEntity? {
        val browseId = item.obj("navigationEndpoint").obj("browseEndpoint").string("browseId") ?: return null
        if (kind == EntityKind.ARTIST && !browseId.startsWith("UC")) return null
        if (kind == EntityKind.ALBUM && !browseId.startsWith("MPRE")) return null
        val title = flexColumnText(item, 0)?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val secondary = flexColumnRuns(item, 1).orEmpty()
        val artist = if (kind == EntityKind.ALBUM) {
            secondary.firstOrNull { it.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")?.startsWith("UC") == true }
                ?.string("text")
        } else null
        val subtitle = secondary.mapNotNull { it.string("text")?.trim() }
            .filter { it.isNotBlank() && it !in SEPARATORS && it !in TYPE_LABELS }
            .joinToString(" · ")
            .ifBlank { null }
        return YouTubeMusicEntity(
            kind = kind,
            name = title,
            artist = artist,
            subtitle = subtitle,
            browseId = browseId,
            playlistId = item.findString("playlistId"),
            artworkUrl = item.obj("thumbnail")?.lastThumbnailUrl(),
        )
    }

    /** Podcast episodes for [query]; see [PodcastEpisodeSearch]. */
    suspend fun searchPodcastEpisodes(query: String, limit: Int = 30): List<PodcastEpisode> =
        PodcastEpisodeSearch(query, limit, this)()

    // ---- browse ----

    /** Songs of the public home feed. */
    suspend fun fetchHomeSongs(): List<YouTubeMusicTrack> = parseHomeFeedSongs(browseRoot("FEmusic_home"))

    /** Songs of the charts page. */
    suspend fun fetchCharts(): List<YouTubeMusicTrack> = parseSongRenderers(browseRoot("FEmusic_charts"))

    /** Mixes on the account's home feed (playlists whose id starts with "RD"). */
    suspend fun fetchHomeMixes(): List<YouTubePlaylistSummary> =
        parsePlaylistSummaries(browseRoot("FEmusic_home", authenticated = true)).filter { it.id.startsWith("RD") }

    /** New album and single releases. */
    suspend fun fetchNewReleases(): List<YouTubePlaylistSummary> =
        parsePlaylistSummaries(browseRoot("FEmusic_new_releases_albums"))

    /** The account's library playlists (up to 21 pages). */
    suspend fun fetchLibraryPlaylists(): List<YouTubePlaylistSummary> {
        if (!ytAuth.connection.value.isConnected) return emptyList()
        var page = browseRoot("FEmusic_liked_playlists", authenticated = true)
        val all = parsePlaylistSummaries(page).toMutableList()
        var pages = 0
        var token = continuationToken(page)
        while (!token.isNullOrBlank() && pages < 20) {
            page = runCatching { browseContinuation(token!!, authenticated = true) }.getOrNull() ?: break
            all += parsePlaylistSummaries(page)
            token = continuationToken(page)
            pages++
        }
        return all.distinctBy { it.id }.filter { it.id.isNotBlank() && !it.id.startsWith("MPRE") }
    }

    /** Browse id of a playlist id: known prefixes stay, anything else gets "VL". */
    fun playlistBrowseId(playlistId: String): String {
        val id = playlistId.trim()
        return if (BROWSE_PREFIXES.any { id.startsWith(it) }) id else "VL$id"
    }

    /**
     * Title, author, artwork and up to [limit] songs of a playlist, following continuations.
     * Null for a blank id.
     */
    suspend fun fetchPlaylist(playlistId: String, limit: Int = 500): YouTubePlaylistResult? {
        if (playlistId.isBlank()) return null
        val browseId = playlistBrowseId(playlistId)
        val first = browseRoot(browseId, authenticated = true)
        val header = headerOf(first)
        val tracks = parseSongRenderers(first).toMutableList()
        var token = continuationToken(first)
        var pages = 0
        while (tracks.size < limit && !token.isNullOrBlank() && pages < 600) {
            val page = runCatching { browseContinuation(token!!, authenticated = true) }.getOrNull() ?: break
            val fresh = parseSongRenderers(page).filter { new -> tracks.none { it.videoId == new.videoId } }
            if (fresh.isEmpty()) break
            tracks += fresh
            token = continuationToken(page)
            pages++
        }
        val title = header?.let { titleOf(it) } ?: first.objectsNamed("musicResponsiveHeaderRenderer").firstNotNullOfOrNull { titleOf(it) }
        val kept = tracks.take(limit)
        return YouTubePlaylistResult(
            id = browseId.removePrefix("VL"),
            title = title.orEmpty(),
            author = header?.let { subtitleOf(it) },
            artworkUrl = header?.lastThumbnailUrl() ?: kept.firstNotNullOfOrNull { it.artworkUrl },
            trackCount = kept.size,
            tracks = kept,
        )
    }

    /** Artwork of a playlist: its header image, else the first track's. */
    suspend fun fetchPlaylistArtwork(playlistId: String): String? {
        if (playlistId.isBlank()) return null
        val root = browseRoot(playlistBrowseId(playlistId), authenticated = true)
        return headerOf(root)?.lastThumbnailUrl() ?: parseSongRenderers(root).firstNotNullOfOrNull { it.artworkUrl }
    }

    /**
     * Entries of an owned playlist with their setVideoIds (needed to remove them), following
     * continuations. Null when disconnected or when the first page fails.
     */
    suspend fun fetchOwnedPlaylist(playlistId: String): YtOwnedPlaylist? {
        if (!ytAuth.connection.value.isConnected || playlistId.isBlank()) return null
        val browseId = playlistBrowseId(playlistId)
        val first = runCatching { browseRoot(browseId, authenticated = true) }.getOrNull() ?: return null
        val items = mutableListOf<YtOwnedPlaylistItem>()
        val seen = mutableSetOf<String>()
        fun collect(root: JsonElement) = root.objectsNamed("musicResponsiveListItemRenderer").forEach { item ->
            val videoId = item.obj("playlistItemData").string("videoId") ?: item.findString("videoId") ?: return@forEach
            val setVideoId = item.obj("playlistItemData").string("playlistSetVideoId") ?: item.findString("setVideoId")
            if (seen.add(setVideoId ?: videoId)) items += YtOwnedPlaylistItem(videoId, setVideoId)
        }
        collect(first)
        var token = continuationToken(first)
        var pages = 0
        while (!token.isNullOrBlank() && pages < 600) {
            val page = runCatching { browseContinuation(token!!, authenticated = true) }.getOrNull() ?: break
            collect(page)
            token = continuationToken(page)
            pages++
        }
        return YtOwnedPlaylist(browseId.removePrefix("VL"), headerOf(first)?.let { titleOf(it) } ?: "Playlist", items)
    }

    private fun headerOf(root: JsonElement): JsonObject? {
        val header = root.obj("header")
        return header.obj("musicEditablePlaylistDetailHeaderRenderer")?.obj("header")?.obj("musicResponsiveHeaderRenderer")
            ?: header.obj("musicDetailHeaderRenderer")
            ?: header.obj("musicResponsiveHeaderRenderer")
            ?: header.obj("musicImmersiveHeaderRenderer")
            ?: header.obj("musicVisualHeaderRenderer")
            ?: root.objectsNamed("musicResponsiveHeaderRenderer").firstOrNull()
            ?: root.objectsNamed("musicImmersiveHeaderRenderer").firstOrNull()
            ?: root.objectsNamed("musicVisualHeaderRenderer").firstOrNull()
    }

    private fun titleOf(header: JsonObject): String? = header.obj("title").runsText()?.trim()?.takeIf { it.isNotBlank() }

    private fun subtitleOf(header: JsonObject): String? =
        listOf("straplineTextOne", "subtitle", "secondSubtitle").firstNotNullOfOrNull { key ->
            header.obj(key).array("runs")?.firstOrNull()?.string("text")?.trim()?.takeIf { it.isNotBlank() }
        }

    /** Artist page of [channelId]: top songs, albums, singles and similar artists. */
    suspend fun fetchArtistPage(
        channelId: String,
        artistNameHint: String = "",
        onLoaded: ((ArtistPageData) -> Unit)? = null,
    ): ArtistPageData? {
        if (channelId.isBlank()) return null
        val root = browseRoot(channelId)
        val header = headerOf(root)
        val name = header?.let { titleOf(it) } ?: artistNameHint
        val songsShelf = root.objectsNamed("musicShelfRenderer").firstOrNull()
        val topSongs = songsShelf?.let { parseSongRenderers(it) }.orEmpty().map { it.toPlayableTrack(fallbackArtist = name) }
        val carousels = root.objectsNamed("musicCarouselShelfRenderer")
        fun carousel(vararg titles: String): JsonObject? = carousels.firstOrNull { shelf ->
            val title = shelf.objectsNamed("musicCarouselShelfBasicHeaderRenderer").firstOrNull()?.obj("title").runsText().orEmpty()
            titles.any { title.contains(it, ignoreCase = true) }
        }
        val albums = carousel("Albums")?.let { albumItems(it, "Album") }.orEmpty()
        val singles = carousel("Singles", "EPs")?.let { albumItems(it, "Single") }.orEmpty()
        val similar = carousel("Fans might also like", "Similar")?.objectsNamed("musicTwoRowItemRenderer").orEmpty().mapNotNull { card ->
            val browseId = card.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")?.takeIf { it.startsWith("UC") }
                ?: return@mapNotNull null
            ArtistSummaryItem(
                name = card.obj("title").runsText()?.trim() ?: return@mapNotNull null,
                browseId = browseId,
                artworkUrl = card.obj("thumbnailRenderer")?.lastThumbnailUrl(),
                subtitle = card.obj("subtitle").runsText(),
            )
        }
        val subscribers = header.obj("subscriptionButton").findString("text")
            ?: header?.objectsNamed("subscriberCountText")?.firstOrNull().runsText()
        val page = ArtistPageData(
            name = name,
            artistId = channelId,
            artworkUrl = header?.lastThumbnailUrl(),
            bannerUrl = header?.lastThumbnailUrl(),
            monthlyListeners = header.obj("monthlyListenerCount").runsText(),
            subscribers = subscribers,
            bio = header.obj("description").runsText(),
            topSongs = topSongs,
            albums = albums,
            singles = singles,
            similarArtists = similar,
        )
        onLoaded?.invoke(page)
        return page
    }

    private fun albumItems(shelf: JsonObject, defaultType: String): List<ArtistAlbumItem> =
        shelf.objectsNamed("musicTwoRowItemRenderer").mapNotNull { card ->
            val browseId = card.obj("navigationEndpoint").obj("browseEndpoint").string("browseId")?.takeIf { it.startsWith("MPRE") }
                ?: return@mapNotNull null
            val subtitle = card.obj("subtitle").array("runs").orEmpty().mapNotNull { it.string("text")?.trim() }
                .filter { it.isNotBlank() && it !in SEPARATORS }
            ArtistAlbumItem(
                title = card.obj("title").runsText()?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null,
                browseId = browseId,
                year = subtitle.firstOrNull { YEAR.matches(it) },
                type = subtitle.firstOrNull { it in TYPE_LABELS } ?: defaultType,
                artworkUrl = card.obj("thumbnailRenderer")?.lastThumbnailUrl(),
            )
        }

    /** Album page of [browseId] ("MPRE…"): its tracks in order, with the album's artist and artwork. */
    suspend fun fetchAlbumPage(browseId: String): AlbumPageData? {
        if (browseId.isBlank()) return null
        val root = browseRoot(browseId)
        val header = headerOf(root)
        val title = header?.let { titleOf(it) } ?: return null
        val artwork = header.lastThumbnailUrl()
        val artistName = header.obj("straplineTextOne").runsText()?.trim()
            ?: header.obj("subtitle").array("runs").orEmpty().let { artistOf(it) }
        val subtitle = header.obj("subtitle").array("runs").orEmpty().mapNotNull { it.string("text")?.trim() }
        val tracks = parseSongRenderers(root).map { track ->
            track.copy(
                artist = track.artist.ifBlank { artistName },
                album = track.album ?: title,
                artworkUrl = track.artworkUrl ?: artwork,
            ).toPlayableTrack(fallbackArtist = artistName)
        }
        return AlbumPageData(
            browseId = browseId,
            title = title,
            artistName = artistName,
            artworkUrl = artwork,
            year = subtitle.firstOrNull { YEAR.matches(it) },
            description = header.obj("description").runsText(),
            tracks = tracks,
        )
    }

    /** Up-next radio of [videoId] without the seed itself. */
    suspend fun fetchRelatedSongs(videoId: String, limit: Int = 25, prefetchStreams: Boolean = false): List<YouTubeMusicTrack> {
        if (videoId.isBlank()) return emptyList()
        val root = request("next") {
            put("videoId", videoId)
            put("playlistId", "RDAMVM$videoId")
            put("isAudioOnly", true)
        }
        val related = parseSongRenderers(root).filter { it.videoId != videoId }.take(limit)
        if (prefetchStreams) related.take(2).forEach { prefetchStream(it.videoId) }
        return related
    }

    /** Title, artist, artwork and duration of [videoId] from its player details. */
    suspend fun fetchSongDetails(videoId: String): YouTubeMusicTrack? {
        if (videoId.isBlank()) return null
        val details = request("player") { put("videoId", videoId) }.obj("videoDetails") ?: return null
        return YouTubeMusicTrack(
            videoId = details.string("videoId") ?: videoId,
            title = details.string("title")?.takeIf { it.isNotBlank() } ?: return null,
            artist = details.string("author")?.removeSuffix(" - Topic").orEmpty(),
            artworkUrl = details.lastThumbnailUrl(),
            durationSeconds = details.string("lengthSeconds")?.toIntOrNull(),
        )
    }

    /** Recent, liked and home-feed songs of the signed-in account, fetched in parallel. */
    suspend fun fetchTasteSignals(recentLimit: Int = 40, likedLimit: Int = 40, feedLimit: Int = 60): YtMusicTasteSignals =
        coroutineScope { TasteSignalsFetch(this@InnerTubeMusicApi, recentLimit, likedLimit, feedLimit)(this) }

    /** Name, handle and photo of the signed-in account; null when disconnected or unreadable. */
    suspend fun fetchAccountInfo(): YtAccountInfo? {
        if (!ytAuth.connection.value.isConnected) return null
        val root = request("account/account_menu", authenticated = true) {}
        val header = root.objectsNamed("activeAccountHeaderRenderer").firstOrNull() ?: return null
        val name = header.obj("accountName").runsText()?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return YtAccountInfo(
            accountName = name,
            channelHandle = header.obj("channelHandle").runsText()?.trim()?.takeIf { it.isNotBlank() },
            photoUrl = header.obj("accountPhoto")?.lastThumbnailUrl(),
        )
    }

    // ---- podcasts ----

    suspend fun fetchPodcastHome(): List<PodcastShelf> = PodcastParser.parseHome(browseRoot("FEmusic_non_music_audio"))

    suspend fun fetchPodcastShow(showId: String): PodcastShowPage = PodcastParser.parseShow(browseRoot(showId), showId)

    suspend fun fetchPodcastShowContinuation(showId: String, continuation: String, showTitle: String?): PodcastEpisodePage =
        PodcastParser.parseEpisodeContinuation(browseContinuation(continuation), showId, showTitle)

    // ---- lyrics ----

    /** Plain lyrics from the Lyrics tab of [videoId]; null when the song has none. */
    suspend fun fetchLyricsTabText(videoId: String): String? {
        val next = request("next") { put("videoId", videoId) }
        val lyricsBrowseId = next.objectsNamed("browseEndpoint").firstNotNullOfOrNull { endpoint ->
            endpoint.string("browseId")?.takeIf { it.startsWith("MPLY") }
        } ?: return null
        val root = browseRoot(lyricsBrowseId)
        return root.objectsNamed("musicDescriptionShelfRenderer").firstNotNullOfOrNull { shelf ->
            shelf.obj("description").runsText()?.trim()?.takeIf { it.isNotBlank() }
        }
    }

    /** Timed transcript of [videoId] as (start ms, text) cues; null when none is offered. */
    suspend fun fetchTranscriptCues(videoId: String): List<Pair<Long, String>>? {
        val next = request("next") { put("videoId", videoId) }
        val params = next.objectsNamed("getTranscriptEndpoint").firstNotNullOfOrNull { it.string("params") } ?: return null
        val root = request("get_transcript") { put("params", params) }
        val cues = root.objectsNamed("transcriptSegmentRenderer").mapNotNull { segment ->
            val start = segment.string("startMs")?.toLongOrNull() ?: return@mapNotNull null
            val text = segment.obj("snippet").runsText()?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            start to text
        }
        return cues.sortedWith(CueStartComparator<String>()).takeIf { it.isNotEmpty() }
    }

    // ---- playlists and likes ----

    /** Creates a private playlist titled [title]; its id, or null when disconnected or refused. */
    suspend fun createRemotePlaylist(title: String, videoIds: List<String> = emptyList()): String? {
        if (!ytAuth.connection.value.isConnected) return null
        val cleanTitle = title.replace("<", "(").replace(">", ")").take(150).ifBlank { "LastWave Playlist" }
        val response = runCatching {
            request("playlist/create", authenticated = true) {
                put("title", cleanTitle)
                put("privacyStatus", "PRIVATE")
                if (videoIds.isNotEmpty()) put("videoIds", JsonArray(videoIds.map(::JsonPrimitive)))
            }
        }.getOrElse { Log.w(TAG, "playlist/create failed", it); return null }
        return response.string("playlistId")?.takeIf { it.isNotBlank() }
    }

    /**
     * Sends [actions] to browse/edit_playlist for [playlistId] ("VL" prefix dropped). True when the
     * answer has no failure status; false when disconnected or on any error.
     */
    suspend fun editRemotePlaylist(playlistId: String, actions: List<JsonElement>): Boolean {
        if (!ytAuth.connection.value.isConnected) return false
        return try {
            val response = request("browse/edit_playlist", authenticated = true) {
                put("playlistId", playlistId.removePrefix("VL"))
                put("actions", JsonArray(actions))
            }
            val status = response.string("status").orEmpty()
            status.isBlank() || status.contains("SUCCEEDED", ignoreCase = true) || response["actions"] != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "edit_playlist failed for $playlistId", e)
            false
        }
    }

    /** Adds [videoIds] in chunks of 50, skipping ones already present; stops at the first failed chunk. */
    suspend fun addToPlaylist(playlistId: String, videoIds: List<String>): Boolean {
        for (chunk in videoIds.filter { it.isNotBlank() }.chunked(50)) {
            val actions = chunk.map { id ->
                buildJsonObject {
                    put("action", "ACTION_ADD_VIDEO")
                    put("addedVideoId", id)
                    put("dedupeOption", "DEDUPE_OPTION_SKIP")
                }
            }
            if (!editRemotePlaylist(playlistId, actions)) return false
        }
        return true
    }

    /** Renames [playlistId] (name cut to 150 characters). */
    suspend fun renameRemotePlaylist(playlistId: String, name: String): Boolean =
        editRemotePlaylist(playlistId, listOf(buildJsonObject {
            put("action", "ACTION_SET_PLAYLIST_NAME")
            put("playlistName", name.take(150))
        }))

    /** Deletes [playlistId]; true when the request went through. */
    suspend fun deleteRemotePlaylist(playlistId: String): Boolean {
        if (!ytAuth.connection.value.isConnected) return false
        return runCatching {
            request("playlist/delete", authenticated = true) { put("playlistId", playlistId.removePrefix("VL")) }
            true
        }.getOrDefault(false)
    }

    /** `target` object of a like request. */
    fun likeTargetBody(videoId: String): JsonObject = buildJsonObject { put("videoId", videoId) }

    // ---- streams ----

    /** Cache key of a resolution of [videoId] made under [authScope]. */
    fun resolutionKey(videoId: String, authScope: String): String = "$videoId|$authScope"

    /** A still-valid cached stream of [videoId] for the current session, or null. */
    fun peekCachedStream(videoId: String): YouTubeAudioStream? {
        val key = resolutionKey(videoId, ytAuth.authScope())
        val cached = streamCache[key] ?: return null
        val now = System.currentTimeMillis()
        val expired = (cached.stream.expiresAtEpochMs ?: (cached.cachedAtEpochMs + STREAM_TTL_MS)) < now + 60_000L ||
            now - cached.cachedAtEpochMs > STREAM_TTL_MS
        if (expired) {
            streamCache.remove(key)
            return null
        }
        return cached.stream
    }

    internal fun cacheResolvedStream(stream: YouTubeAudioStream, resolvedAt: Long) {
        streamCache[resolutionKey(stream.videoId, ytAuth.authScope())] = CachedStream(stream, resolvedAt)
        if (streamCache.size > MAX_CACHED_STREAMS) {
            streamCache.entries.sortedWith(CachedStreamOldestFirstComparator())
                .take(streamCache.size - MAX_CACHED_STREAMS)
                .forEach { streamCache.remove(it.key, it.value) }
        }
    }

    /** Forgets every cached stream of [videoId]. */
    fun invalidateCache(videoId: String) {
        streamCache.keys.removeIf { it.startsWith("$videoId|") }
        lastResolvedStreams.keys.removeIf { it.startsWith("$videoId|") }
        streamExtractor.invalidate(videoId)
    }

    /**
     * Notes that the stream of [videoId] failed to play: the cache entry goes, and the client that
     * served [stream] (every client when unknown) is skipped for this video for a while.
     */
    fun reportPlaybackFailure(videoId: String, stream: YouTubeAudioStream? = null) {
        val authScope = ytAuth.authScope()
        val failed = stream ?: lastResolvedStreams[resolutionKey(videoId, authScope)]
        invalidateCache(videoId)
        innerTubeXExtractor.reportPlaybackFailure(videoId, authScope, failed?.clientProfile)
    }

    /**
     * Playable audio stream of [videoId]: a cached one, else the first of two racing resolutions
     * (InnerTubeX clients and the stream extractor) that passes its checks. Concurrent calls for
     * one video share a resolution. Throws IOException when none yields a stream.
     */
    suspend fun resolveAudioStream(videoId: String): YouTubeAudioStream {
        require(videoId.isNotBlank()) { "Missing YouTube Music video id" }
        peekCachedStream(videoId)?.let { return it }
        val authScope = ytAuth.authScope()
        val key = resolutionKey(videoId, authScope)
        val shared = synchronized(sharedRequests) {
            sharedRequests.getOrPut(key) { SharedStreamRequest(scope.async { raceResolve(videoId, authScope) }) }
        }
        return try {
            shared.awaitStream()
        } finally {
            if (shared.deferred.isCompleted) sharedRequests.remove(key, shared)
        }
    }

    private suspend fun raceResolve(videoId: String, authScope: String): YouTubeAudioStream = coroutineScope {
        val startedAt = System.currentTimeMillis()
        val channel = Channel<YouTubeAudioStream>(2)
        val jobs = listOf(
            launch { RacePlayableJob(this@InnerTubeMusicApi, videoId, authScope, channel).run() },
            launch { raceStreamAttempt(videoId, channel) },
        )
        val closer = launch {
            jobs.joinAll()
            channel.close()
        }
        val winner = try {
            withTimeoutOrNull(RACE_TIMEOUT_MS) { channel.receiveWinner() }
        } finally {
            jobs.forEach { it.cancel() }
            closer.cancel()
            channel.close()
        }
        if (winner == null) {
            logResolveAttempts(videoId, success = false)
            throw IOException("Unable to resolve a playable audio stream for $videoId")
        }
        cacheResolvedStream(winner, startedAt)
        lastResolvedStreams[resolutionKey(videoId, authScope)] = winner
        logStage(videoId, "resolved", startedAt)
        logResolveAttempts(videoId, success = true)
        winner
    }

    /** Stream for a download of [videoId], chosen as on a metered network. */
    suspend fun resolveDownloadStream(videoId: String): YouTubeAudioStream = resolveDownloadStreamBody(videoId)

    /** Resolves [videoId] in the background so a later play finds it cached. */
    fun prefetchStream(videoId: String) {
        if (videoId.isBlank() || peekCachedStream(videoId) != null) return
        scope.launch { runCatching { resolveAudioStream(videoId) } }
    }

    /** True for a stream whose format the player decodes. */
    fun isCompatibleAudioCandidate(stream: YouTubeAudioStream): Boolean = YouTubePlayerClient.isCompatible(stream)

    /** Asks for the first byte of [stream]; true when the server answers 200 or 206. */
    suspend fun probeStream(stream: YouTubeAudioStream, label: String): Boolean {
        val request = Request.Builder().url(stream.url)
            .header("Range", "bytes=0-0")
            .apply { stream.userAgent?.let { header("User-Agent", it) } }
            .build()
        val ok = runCatching { okHttpClient.await(request, PROBE_TIMEOUT_MS).first in setOf(200, 206) }.getOrDefault(false)
        logStreamEvent(label, stream, detail = "ok=$ok")
        return ok
    }

    internal fun noteAttempt(detail: String) {
        synchronized(attemptNotes) {
            attemptNotes.addLast(detail)
            while (attemptNotes.size > MAX_ATTEMPT_NOTES) attemptNotes.removeFirst()
        }
    }

    internal fun logClientFailure(videoId: String, client: String, error: Throwable) {
        Log.w(TAG, "client=$client failed for $videoId: ${resolutionFailureDetail(error)}")
    }

    internal fun logStreamEvent(event: String, stream: YouTubeAudioStream, detail: String = "") {
        Log.d(TAG, "$event video=${stream.videoId} itag=${stream.itag ?: -1} client=${stream.clientProfile} $detail")
    }

    internal fun logStage(videoId: String, stage: String, startedAt: Long) {
        Log.d(TAG, "stage=$stage video=$videoId after ${System.currentTimeMillis() - startedAt} ms")
    }

    internal fun logResolveAttempts(videoId: String, success: Boolean) {
        val attempts = synchronized(attemptNotes) { attemptNotes.toList().also { attemptNotes.clear() } }
        Log.d(TAG, "resolve video=$videoId success=$success attempts=${attempts.joinToString("; ")}")
    }

    companion object {
        private const val TAG = "InnerTubeMusicApi"
        const val DEFAULT_BASE_URL = "https://music.youtube.com/youtubei/v1/"

        /**
         * InnerTube base address; the system property `lastwave.innertube.url` points it at a stand-in
         * (stubs/music_standin.py), tests at a local server.
         */
        @Volatile
        var baseUrl: String = System.getProperty("lastwave.innertube.url") ?: DEFAULT_BASE_URL

        const val MUSIC_ORIGIN = "https://music.youtube.com"
        const val DEFAULT_CLIENT_VERSION = "1.20250101.01.00"
        const val WEB_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0"
        private const val CONFIG_TTL_MS = 6 * 60 * 60_000L
        private const val STREAM_TTL_MS = 5 * 60 * 60_000L
        private const val MAX_CACHED_STREAMS = 200
        private const val MAX_ATTEMPT_NOTES = 50
        private const val RACE_TIMEOUT_MS = 15_000L
        private const val PROBE_TIMEOUT_MS = 6_000L
        private const val ARTIST_FILTER = "EgWKAQIgAWoKEAkQChAFEAMQBA=="
        private const val ALBUM_FILTER = "EgWKAQIYAWoKEAkQChAFEAMQBA=="
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
        private val CONFIG_API_KEY = Regex("\"INNERTUBE_API_KEY\"\\s*:\\s*\"([^\"]+)\"")
        private val CONFIG_CLIENT_VERSION = Regex("\"INNERTUBE_CLIENT_VERSION\"\\s*:\\s*\"([^\"]+)\"")
        private val CONFIG_VISITOR_DATA = Regex("\"VISITOR_DATA\"\\s*:\\s*\"([^\"]+)\"")
        private val DURATION = Regex("""\d{1,2}(:\d{2}){1,2}""")
        private val YEAR = Regex("""\d{4}""")
        private val TRACK_COUNT = Regex("""\d+\s+(songs?|tracks?|episodes?)""", RegexOption.IGNORE_CASE)
        private val SEPARATORS = setOf("•", "·", "")
        private val TYPE_LABELS = setOf("Song", "Video", "Artist", "Album", "EP", "Single", "Playlist", "Episode", "Podcast")
        private val PLAYLIST_PREFIXES = listOf("VL", "RD", "PL", "OLAK", "MPRE", "LM")
        private val BROWSE_PREFIXES = listOf("VL", "RDCLAK", "FE", "MPRE", "UC")

        /** Seconds of "m:ss" or "h:mm:ss"; null for anything else. */
        fun parseDuration(text: String): Int? {
            val parts = text.trim().split(':')
            if (parts.size !in 2..3) return null
            return parts.fold(0) { total, part -> total * 60 + (part.toIntOrNull() ?: return null) }
        }
    }
}

/** Queue entry of a song; a blank artist falls back to [fallbackArtist]. */
private fun YouTubeMusicTrack.toPlayableTrack(fallbackArtist: String = ""): PlayableTrack = PlayableTrack(
    title = title,
    artist = artist.ifBlank { fallbackArtist },
    album = album,
    artworkUrl = artworkUrl,
    videoId = videoId,
    durationMs = durationSeconds?.let { it * 1000L },
)

/** Short, single-line description of a resolution error for logs. */
internal fun resolutionFailureDetail(error: Throwable): String =
    "${error.javaClass.simpleName}: ${error.message.orEmpty().take(160)}"

/** True for cancellation, which must propagate instead of counting as a failed attempt. */
internal fun isCooperativeCancellation(error: Throwable): Boolean = error is CancellationException
