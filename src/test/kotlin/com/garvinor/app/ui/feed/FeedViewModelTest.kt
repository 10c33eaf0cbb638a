package com.garvinor.app.ui.feed

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.feed.FeedMix
import com.garvinor.app.data.feed.FeedRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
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
import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter
import com.garvinor.app.data.playlist.CsvPlaylistImporter
import com.garvinor.app.data.playlist.LikedSongsManager
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter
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
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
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
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feed tab and an online playlist page, built as Hilt builds them, on a local InnerTube and Last.fm. */
@RunWith(RobolectricTestRunner::class)
class FeedViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("feed", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().decodeToString()
            val (code, answer) = when {
                path == "/youtubei/v1/browse" && "FEmusic_charts" in body -> 200 to shelf(song("c1", "Chart One", "Band A"), song("c2", "Chart Two", "Band B"))
                path == "/youtubei/v1/browse" && "VLPLroad" in body -> 200 to """{"header": {"musicResponsiveHeaderRenderer": {
                    "title": {"runs": [{"text": "Road Trip"}]}, "straplineTextOne": {"runs": [{"text": "Someone"}]}}},
                    "contents": {"musicPlaylistShelfRenderer": {"contents": [${song("p1", "Drive", "Band C")}, ${song("p2", "Highway", "Band D")}]}}}"""
                path == "/youtubei/v1/browse" && "VLPLbroken" in body -> { brokenAsked++; 500 to "{}" }
                exchange.requestURI.query.orEmpty().contains("method=user.getfriends") ->
                    200 to """{"friends": {"user": [{"name": "bob", "realname": "Bob B", "image": []}]}}"""
                exchange.requestURI.query.orEmpty().contains("method=user.getrecenttracks") -> 200 to """{"recenttracks": {"track": [
                    {"artist": {"#text": "Band E"}, "name": "Last Night", "image": [], "date": {"uts": "1700000000"}}],
                    "@attr": {"page": "1", "totalPages": "1", "total": "1"}}}"""
                else -> 404 to "missing"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    @Volatile private var brokenAsked = 0
    private val base = "http://127.0.0.1:${server.address.port}"
    private val http = OkHttpClient()
    private val settings = SettingsPreferences(store, context)
    private val session = SessionPreferences(store, scope)
    private val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
    private val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    private val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val files = FileExportHelper(context)
    private val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
    private val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    private val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
    private val home = HomeRepository(lastFm, session, innerTube)
    private val discover = DiscoverRepository(
        GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
            innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao()),
        taste, innerTube, ytAuth,
    )
    private val feedRepository = FeedRepository(innerTube, related, home, taste, ytAuth, playlists,
        PodcastRepository(innerTube, settings, PodcastProgressStore(db.podcastProgressDao())), settings)
    private val musicPlayer = run {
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

    private fun playlistViewModel(): FeedPlaylistDetailViewModel {
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
        val liked = LikedSongsManager(context, playlists, scope, spotifyPrefs, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs))
        val imports = PlaylistImportManager(playlists, liked, CsvPlaylistImporter(innerTube),
            SpotifyPlaylistImporter(http, innerTube, spotifyAuth), AppleMusicPlaylistImporter(http, innerTube, base))
        return FeedPlaylistDetailViewModel_Factory.newInstance(innerTube, musicPlayer, imports, playlists, feedRepository)
    }

    @After
    fun tearDown() {
        musicPlayer.stopAndClear()
        musicPlayer.player.release()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    @Test
    fun feedSectionsAppearAndAChartTrackPlays() {
        runBlocking {
            session.saveCredentials("alice", "sk-1", "key1", "secret1")
            playlists.saveGenerated("Keep", "", "custom", listOf(GeneratedTrack("Kept Song", "Band F", null)))
        }
        val viewModel = FeedViewModel_Factory.newInstance(context, feedRepository, session, settings, musicPlayer, innerTube,
            related, ytAuth, home, discover)
        waitUntil("charts and friends") {
            viewModel.uiState.value.let { !it.isLoading && it.feedData.charts.isNotEmpty() && it.feedData.friends.isNotEmpty() }
        }
        val feed = viewModel.uiState.value.feedData
        assertEquals(listOf("Chart One", "Chart Two"), feed.charts.map { it.title })
        assertEquals(listOf("Bob B"), feed.friends.map { it.displayName })
        assertEquals("alice", feed.username)
        assertEquals(listOf("Last Night"), feed.jumpBackIn.map { it.name })
        assertEquals(listOf("Kept Song"), feed.heavyRotation.map { it.name })

        viewModel.playTrack(feed.charts[1], "Top Charts")
        val state = musicPlayer.state.value
        assertEquals("Chart Two", state.current?.title)
        assertEquals("c2", state.current?.videoId)
        assertEquals("Top Charts", state.sourceLabel)

        // A mix starts from its seed (the related tracks follow as the radio extends it).
        viewModel.playMix(FeedMix("Chart One Radio", feed.charts[0]))
        waitUntil("mix handed to the player") { musicPlayer.state.value.sourceLabel == "Chart One Radio" }
        assertEquals("c1", musicPlayer.state.value.queue.first().videoId)
    }

    @Test
    fun playlistTracksLoadAndPlayFromTheTappedTrack() {
        val viewModel = playlistViewModel()
        viewModel.load("PLroad")
        waitUntil("playlist loaded") { !viewModel.uiState.value.isLoading }
        val page = viewModel.uiState.value
        assertEquals("Road Trip", page.title)
        assertEquals("Someone", page.author)
        assertEquals(listOf("Drive", "Highway"), page.tracks.map { it.title })

        viewModel.playTrack(1)
        val state = musicPlayer.state.value
        assertEquals(listOf("p1", "p2"), state.queue.map { it.videoId })
        assertEquals(1, state.currentIndex)
        assertEquals("Road Trip", state.sourceLabel)
    }

    @Test
    fun savedPlaylistKeepsItsTracksAndIsFoundAgain() {
        val viewModel = playlistViewModel()
        viewModel.load("PLroad")
        waitUntil("playlist loaded") { viewModel.uiState.value.tracks.isNotEmpty() }
        viewModel.saveToLibrary()
        waitUntil("saved") { viewModel.uiState.value.savedPlaylistId != null }
        val saved = runBlocking { playlists.getPlaylist(viewModel.uiState.value.savedPlaylistId!!) }!!
        assertEquals("Road Trip", saved.title)
        assertEquals(listOf("Drive", "Highway"), saved.tracks.map { it.name })
        // Saving again does nothing: the page already points at its saved copy.
        viewModel.saveToLibrary()
        assertTrue(!viewModel.uiState.value.isSaving)
        assertEquals(1, runBlocking { playlists.getAll() }.count { it.title == "Road Trip" })
    }

    @Test
    fun failedPlaylistLoadShowsTheErrorAndRetryAsksAgain() {
        val viewModel = playlistViewModel()
        viewModel.load("PLbroken")
        waitUntil("load failed") { !viewModel.uiState.value.isLoading }
        val page = viewModel.uiState.value
        assertTrue(page.error != null && page.tracks.isEmpty())
        val asked = brokenAsked
        viewModel.retry()
        waitUntil("retry asked again and failed") { brokenAsked > asked && !viewModel.uiState.value.isLoading }
        assertTrue(viewModel.uiState.value.error != null)
    }

    private fun song(videoId: String, title: String, artist: String) = """
        {"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "$videoId"},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Song"}, {"text": " • "},
              {"text": "$artist", "navigationEndpoint": {"browseEndpoint": {"browseId": "UCx"}}}]}}}]}}"""

    private fun shelf(vararg rows: String) =
        """{"contents": {"sectionListRenderer": {"contents": [{"musicShelfRenderer": {"contents": [${rows.joinToString(",")}]}}]}}}"""

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
