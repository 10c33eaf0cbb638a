package com.garvinor.app.ui.artist

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.canvas.CanvasRepository
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.generate.GenerateRepository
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
import com.garvinor.app.data.network.NetworkMonitor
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
import com.garvinor.app.data.repository.AlbumRepository
import com.garvinor.app.data.repository.ArtistRepository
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
import com.garvinor.app.ui.album.AlbumUiState
import com.garvinor.app.ui.album.AlbumViewModel_Factory
import com.garvinor.app.ui.generate.MixLauncher
import com.garvinor.app.ui.genres.GenreExplorer
import com.garvinor.app.ui.podcast.PodcastsViewModel_Factory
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

/** The artist page, the album page and podcasts, built as Hilt builds them, on a local InnerTube and Last.fm. */
@RunWith(RobolectricTestRunner::class)
class ArtistAlbumPodcastViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("artist", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val (code, answer) = when {
                exchange.requestURI.path == "/youtubei/v1/browse" && "UCband" in body -> 200 to artistPage
                exchange.requestURI.path == "/youtubei/v1/browse" && "MPREalbum" in body -> 200 to albumPage
                exchange.requestURI.path == "/youtubei/v1/browse" && "FEmusic_non_music_audio" in body -> 200 to podcastHome
                exchange.requestURI.path.startsWith("/youtubei/v1/") -> 200 to "{}"
                exchange.requestURI.query.orEmpty().contains("method=artist.getinfo") -> 200 to lastFmArtist
                else -> 404 to "missing"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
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
    private val progressStore = PodcastProgressStore(db.podcastProgressDao())
    private val musicPlayer = run {
        val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
        val discover = DiscoverRepository(
            GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
                innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao()),
            taste, innerTube, ytAuth,
        )
        val eq = EqualizerPreferences(store)
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, discover,
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), progressStore,
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
    }

    private fun artistViewModel(): ArtistViewModel {
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
        val canvas = CanvasRepository(http, NetworkMonitor(context), SpotifyCanvas(http, spotifyAuth, spotifyPrefs))
        return ArtistViewModel_Factory.newInstance(context, ArtistRepository(innerTube, related, lastFm, session), musicPlayer,
            MixLauncher(), settings, canvas)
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
    fun artistPageShowsSongsAlbumsSimilarArtistsAndGenresAndPlays() {
        runBlocking { session.saveCredentials("me", "sk", "key1", "secret1") }
        val viewModel = artistViewModel()
        viewModel.loadArtist("The Band", "UCband")
        waitUntil("artist page") { (viewModel.uiState.value as? ArtistUiState.Success)?.isComplete == true }
        val page = (viewModel.uiState.value as ArtistUiState.Success).data
        assertEquals(listOf("Hit", "Deep Cut"), page.topSongs.map { it.title })
        assertEquals(listOf("First Album"), page.albums.map { it.title })
        assertEquals("MPREalbum", page.albums.single().browseId)
        assertEquals(listOf("Other Band"), page.similarArtists.map { it.name })
        assertEquals(listOf("rock", "indie"), page.tags)

        // A genre chip hands its genre to the app-wide explorer (the nav host opens Genres).
        val explorer = GenreExplorer()
        ArtistDetailGenreBridge_Factory.newInstance(explorer).explore(page.tags.first())
        assertEquals("rock", explorer.pendingGenre.value)

        viewModel.playSong(1)
        val state = musicPlayer.state.value
        assertEquals(listOf("vid1", "vid2"), state.queue.map { it.videoId })
        assertEquals(1, state.currentIndex)
        assertEquals("The Band", state.sourceLabel)
    }

    @Test
    fun anArtistThatIsNotFoundShowsTheErrorState() {
        val viewModel = artistViewModel()
        viewModel.loadArtist("Nobody", "UCnobody")
        waitUntil("error") { viewModel.uiState.value is ArtistUiState.Error }
        assertTrue("Nobody" in (viewModel.uiState.value as ArtistUiState.Error).message)
    }

    @Test
    fun albumPageLoadsAndPlaysInOrder() {
        val viewModel = AlbumViewModel_Factory.newInstance(context, AlbumRepository(innerTube, lastFm, session), playlists, musicPlayer, settings)
        viewModel.loadAlbum("First Album", "The Band", "MPREalbum")
        waitUntil("album page") { viewModel.uiState.value !is AlbumUiState.Loading }
        val album = (viewModel.uiState.value as AlbumUiState.Success).data
        assertEquals("First Album", album.title)
        assertEquals(listOf("Opener", "Closer"), album.tracks.map { it.title })

        viewModel.playAll()
        val state = musicPlayer.state.value
        assertEquals(listOf("a1", "a2"), state.queue.map { it.videoId })
        assertEquals(0, state.currentIndex)
        assertEquals("First Album — The Band", state.sourceLabel)
    }

    @Test
    fun podcastEpisodePlaysFromItsSavedPosition() {
        runBlocking { progressStore.save("ep2", "MPSPshow", 95_000L, 0L, false) }
        val viewModel = PodcastsViewModel_Factory.newInstance(PodcastRepository(innerTube, settings, progressStore), musicPlayer)
        waitUntil("podcast shelves") { viewModel.uiState.value.shelves.isNotEmpty() }
        val shelf = viewModel.uiState.value.shelves.single()
        assertEquals("New episodes", shelf.title)
        assertEquals(listOf("ep1", "ep2"), shelf.episodes.map { it.videoId })

        viewModel.playEpisode(shelf.episodes[1], shelf.episodes)
        waitUntil("episode playing") { musicPlayer.state.value.current?.videoId == "ep2" }
        val state = musicPlayer.state.value
        assertEquals(1, state.currentIndex)
        assertEquals(95_000L, state.positionMs)
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun song(videoId: String, title: String, artist: String) = """
        {"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "$videoId"},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$artist",
              "navigationEndpoint": {"browseEndpoint": {"browseId": "UCband"}}}]}}}]}}"""

    private fun card(title: String, browseId: String, subtitle: String) = """
        {"musicTwoRowItemRenderer": {"title": {"runs": [{"text": "$title"}]}, "subtitle": {"runs": [{"text": "$subtitle"}]},
          "navigationEndpoint": {"browseEndpoint": {"browseId": "$browseId"}}}}"""

    private fun carousel(title: String, vararg cards: String) = """
        {"musicCarouselShelfRenderer": {"header": {"musicCarouselShelfBasicHeaderRenderer": {"title": {"runs": [{"text": "$title"}]}}},
          "contents": [${cards.joinToString(",")}]}}"""

    private val artistPage = """{"header": {"musicImmersiveHeaderRenderer": {"title": {"runs": [{"text": "The Band"}]},
        "thumbnail": {"musicThumbnailRenderer": {"thumbnail": {"thumbnails": [{"url": "https://img.example/band.jpg"}]}}}}},
      "contents": {"sectionListRenderer": {"contents": [
        {"musicShelfRenderer": {"contents": [${song("vid1", "Hit", "The Band")}, ${song("vid2", "Deep Cut", "The Band")}]}},
        ${carousel("Albums", card("First Album", "MPREalbum", "2020"))},
        ${carousel("Fans might also like", card("Other Band", "UCother", "1M subscribers"))}]}}}"""

    private val lastFmArtist = """{"artist": {"name": "The Band", "tags": {"tag": [{"name": "rock"}, {"name": "indie"}]}}}"""

    private val albumPage = """{"header": {"musicResponsiveHeaderRenderer": {"title": {"runs": [{"text": "First Album"}]},
        "straplineTextOne": {"runs": [{"text": "The Band"}]}, "subtitle": {"runs": [{"text": "Album"}, {"text": "2020"}]}}},
      "contents": {"musicShelfRenderer": {"contents": [${song("a1", "Opener", "The Band")}, ${song("a2", "Closer", "The Band")}]}}}"""

    private fun episode(videoId: String, title: String) = """
        {"musicMultiRowListItemRenderer": {"title": {"runs": [{"text": "$title"}]},
          "onTap": {"watchEndpoint": {"videoId": "$videoId"}}, "navigationEndpoint": {"watchEndpoint": {"videoId": "$videoId"}},
          "subtitle": {"runs": [{"text": "Talk Show"}]}}}"""

    private val podcastHome = """{"contents": {"sectionListRenderer": {"contents": [
        ${carousel("New episodes", episode("ep1", "Pilot"), episode("ep2", "Second"))}]}}}"""
}
