package com.garvinor.app.ui.search

import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.feed.FeedRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GenresRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.newreleases.NewReleasesRepository
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.podcast.PodcastRepository
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.search.SearchHistoryRepository
import com.garvinor.app.data.search.SearchRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.playback.AudioEffectsEngine
import com.garvinor.app.playback.ExclusiveUsbOutput
import com.garvinor.app.playback.InternalDirectOutput
import com.garvinor.app.playback.LoudnessPrefs
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.playback.UsbDacMonitor
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf

/**
 * The repositories and player the search, discover, new releases and genres screens use, built as
 * Hilt builds them, with YouTube Music (InnerTube) and Last.fm answered by a local server:
 * [innerTubeAnswer] answers an InnerTube path and request body, [lastFmAnswer] a Last.fm method's
 * parameters; null answers 404 (a search without an answer finds one stand-in song).
 */
class SearchTestGraph(private val context: Context) {
    var innerTubeAnswer: (path: String, body: String) -> String? = { _, _ -> null }
    var lastFmAnswer: (params: Map<String, String>) -> String? = { null }
    /** InnerTube requests received, as "path body". */
    val innerTubeCalls = CopyOnWriteArrayList<String>()

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val raw = ex.requestBody.readBytes().decodeToString()
            val body = if (ex.requestURI.path.startsWith("/2.0")) {
                val form = if (ex.requestMethod == "POST") raw else ex.requestURI.rawQuery.orEmpty()
                lastFmAnswer(form.split('&').associate { p -> p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8") })
            } else {
                val path = ex.requestURI.path.removePrefix("/youtubei/v1/")
                innerTubeCalls += "$path $raw"
                // Every search finds something: an empty search would fall back to the main
                // YouTube site, outside this server.
                innerTubeAnswer(path, raw) ?: if (path == "search") STAND_IN_SEARCH else null
            }
            val bytes = body?.toByteArray()
            ex.sendResponseHeaders(if (bytes != null) 200 else 404, bytes?.size?.toLong() ?: -1)
            bytes?.let(ex.responseBody::write)
            ex.close()
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val dir = File.createTempFile("search-graph", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val http = OkHttpClient()
    val settings = SettingsPreferences(store, context)
    val session = SessionPreferences(store, scope)
    val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
    val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        ArtworkHosts.deezerSearchUrl = "$base/deezer"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    val lastFmApi: LastFmApiService = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val files = FileExportHelper(context)
    val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
    val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    val taste = TasteProfileProvider(lastFmApi, session, innerTube, ytAuth)
    val viewing = ViewingProfileState()
    val generate = GenerateRepository(lastFmApi, session, db.recommendationExclusionDao(), taste, playlists, viewing,
        innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
    val discover = DiscoverRepository(generate, taste, innerTube, ytAuth)
    val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFmApi, session), ITunesArtworkProvider(http), innerTube, http)
    val musicPlayer = run {
        val eq = EqualizerPreferences(store)
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, discover,
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
    }
    val searchRepository = SearchRepository(lastFmApi, session, innerTube, related, http)
    val history = SearchHistoryRepository(context)
    val genres = GenresRepository(lastFmApi, session, generate, taste, viewing)
    val newReleases = NewReleasesRepository(
        innerTube,
        FeedRepository(innerTube, related, HomeRepository(lastFmApi, session, innerTube), taste, ytAuth, playlists,
            PodcastRepository(innerTube, settings, PodcastProgressStore(db.podcastProgressDao())), settings),
    )

    /** Runs the main looper until [condition] holds (20 s at most). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    fun close() {
        musicPlayer.stopAndClear()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    companion object {
        private val STAND_IN_SEARCH = """{"contents": [${songRow("standin0001", "Stand-in Song", "Stand-in Artist")}]}"""

        /** One InnerTube song row (as in search, album and home answers). */
        fun songRow(videoId: String, title: String, artist: String) = """{"musicResponsiveListItemRenderer": {
            "playlistItemData": {"videoId": "$videoId"},
            "flexColumns": [
              {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
              {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Song"}, {"text": " • "}, {"text": "$artist"}]}}}]}}"""
    }
}
