package com.garvinor.app.ui.playlist

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.download.AudioTagWriter
import com.garvinor.app.data.download.ModuleFlacTranscoder
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.GenerationStatus
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.localmusic.LocalMusicLibrary
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.lyrics.AppleMusicLyricsApi
import com.garvinor.app.data.lyrics.BetterLyricsApi
import com.garvinor.app.data.lyrics.BiniLyricsApi
import com.garvinor.app.data.lyrics.GeniusLyricsApi
import com.garvinor.app.data.lyrics.KugouLyricsApi
import com.garvinor.app.data.lyrics.LastWaveLyricsApi
import com.garvinor.app.data.lyrics.LrcRedLyricsApi
import com.garvinor.app.data.lyrics.LrclibLyricsApi
import com.garvinor.app.data.lyrics.LyricsPlusLyricsApi
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.lyrics.MegalobizLyricsApi
import com.garvinor.app.data.lyrics.MusixmatchLyricsApi
import com.garvinor.app.data.lyrics.SimpMusicLyricsApi
import com.garvinor.app.data.lyrics.SpotifyLyricsApi
import com.garvinor.app.data.lyrics.UnisonLyricsApi
import com.garvinor.app.data.lyrics.YouTubeLyricsApi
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
import com.garvinor.app.data.plugin.ModulePlaybackResolver
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.AuthRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.data.ytmusic.YtMusicSyncManager
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.playback.AudioEffectsEngine
import com.garvinor.app.playback.ExclusiveUsbOutput
import com.garvinor.app.playback.InternalDirectOutput
import com.garvinor.app.playback.LoudnessPrefs
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.playback.UsbDacMonitor
import com.garvinor.app.ui.navigation.AppRouteNavigator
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

/**
 * PlaylistViewModel as Hilt builds it, over an in-memory database, with every outside service
 * (Last.fm, InnerTube, artwork, lyrics) pointed at a local server that knows nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceDataStoreFactory.create(scope = scope) {
        File.createTempFile("playlists", ".preferences_pb").apply { delete() }
    }
    private val http = OkHttpClient()
    private val settings = SettingsPreferences(store, context)
    private val session = SessionPreferences(store, scope)
    private val ytPrefs = YtMusicPreferences(store)
    private val ytAuth = YtMusicAuthManager(ytPrefs)
    private val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        ArtworkHosts.deezerSearchUrl = "$base/deezer"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    private val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val files = FileExportHelper(context)
    private val exportEvents = PlaylistExportEvents()
    private val playlists = PlaylistRepository(db.savedPlaylistDao(), files, exportEvents, PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
    private val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    private val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
    private val generate = GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
        innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
    private val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
    private val spotifyPrefs = SpotifyPreferences(store)
    private val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, base, base)
    private val ytLibrary = YtMusicLibraryManager(
        context, ytAuth, ytPrefs, innerTube,
        PlaylistImportManager(
            playlists, LikedSongsManager(context, playlists, scope, spotifyPrefs, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs)),
            CsvPlaylistImporter(innerTube), SpotifyPlaylistImporter(http, innerTube, spotifyAuth), AppleMusicPlaylistImporter(http, innerTube, base),
        ),
        playlists, scope,
    )
    private val modules = ModuleManager(context, ModuleCrypto())
    private val drm = ModuleDrmFactory(http)
    private val downloads = run {
        val bini = BiniLyricsApi(http, "$base/bini")
        val lyrics = LyricsRepository(
            BetterLyricsApi(http, "$base/better", "$base/portato"), KugouLyricsApi(http, "$base/kugou"),
            LrclibLyricsApi(http, "$base/lrclib"), AppleMusicLyricsApi(http, "$base/apple"),
            LastWaveLyricsApi(http, "$base/lastwave"), bini, LrcRedLyricsApi(http, bini, "$base/lrcred"),
            SimpMusicLyricsApi(http, "$base/simp"), MusixmatchLyricsApi(http, "$base/mxm"),
            LyricsPlusLyricsApi(http, listOf("$base/lyricsplus")), UnisonLyricsApi(http), YouTubeLyricsApi(innerTube),
            GeniusLyricsApi(http, "$base/genius"), MegalobizLyricsApi(http),
            SpotifyLyricsApi(http, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs), "$base/search", "$base/lyrics"),
            settings, dagger.Lazy { db.downloadedTrackDao() },
        )
        val bridge = SegmentedDashBridge(context)
        TrackDownloadManager(
            context, innerTube, artwork, lyrics, AudioTagWriter(http), http, db.downloadedTrackDao(), settings, scope,
            ModulePlaybackResolver(), bridge, ModuleOfflineLicense(drm), modules, ModuleFlacTranscoder(context, drm, bridge),
            LosslessMusicApi(http, modules, NativeSecrets(context), settings),
        )
    }
    private val viewModel = PlaylistViewModel_Factory.newInstance(
        playlists, generate, artwork, AuthRepository(lastFm, session, scope), files, GenerationStatus(), exportEvents,
        ytPrefs, YtMusicSyncManager(playlists, innerTube, ytAuth, ytPrefs, ytLibrary, scope), ytLibrary, downloads, innerTube,
        AppRouteNavigator(), LocalMusicLibrary(context, playlists),
    )
    private val tracks = listOf(
        GeneratedTrack("One", "Band", null, "https://music.youtube.com/watch?v=aaaaaaaaaaa"),
        GeneratedTrack("Two", "Band", null, "https://music.youtube.com/watch?v=bbbbbbbbbbb"),
        GeneratedTrack("Three", "Other", null, "https://music.youtube.com/watch?v=ccccccccccc"),
    )

    @After
    fun tearDown() {
        viewModel.viewModelScope.cancel()
        scope.cancel()
        db.close()
        server.stop(0)
    }

    @Test
    fun createRenameAndDeletePlaylist() {
        viewModel.openCreateDialog()
        viewModel.createPlaylist("  Road trip ")
        val created = awaitValue { viewModel.uiState.value.playlists.firstOrNull { it.title == "Road trip" } }
        assertEquals(false, viewModel.uiState.value.createDialogVisible)
        assertEquals(created.id, awaitValue { viewModel.uiState.value.newestId })

        viewModel.requestRename(created.id)
        viewModel.renamePlaylist(created.id, "Night drive")
        awaitValue { viewModel.uiState.value.playlists.firstOrNull { it.id == created.id && it.title == "Night drive" } }
        assertEquals(null, viewModel.uiState.value.renamePlaylistId)
        assertEquals("Night drive", runBlocking { playlists.getPlaylist(created.id) }?.title)

        viewModel.requestDelete(created.id)
        viewModel.confirmDelete()
        awaitValue { viewModel.uiState.value.takeIf { s -> s.playlists.none { it.id == created.id } } }
        assertEquals(null, runBlocking { playlists.getPlaylist(created.id) })
    }

    @Test
    fun blankNamesAreRefused() {
        viewModel.openCreateDialog()
        viewModel.createPlaylist("   ")
        idle()
        assertTrue(viewModel.uiState.value.createDialogVisible)
        assertTrue(runBlocking { playlists.getAll() }.none { it.mode == "custom" })

        // Renaming to a blank name keeps the old title.
        val saved = runBlocking { playlists.savePlaylist("Keep", "", "custom", tracks, null) }
        viewModel.renamePlaylist(saved.id, " ")
        awaitValue { viewModel.uiState.value.message?.takeIf { it == "Playlist renamed" } }
        assertEquals("Keep", runBlocking { playlists.getPlaylist(saved.id) }?.title)
    }

    @Test
    fun reorderAndRemoveTracks() {
        val saved = runBlocking { playlists.savePlaylist("Mix", "", "custom", tracks, null) }
        viewModel.loadDetail(saved.id)
        awaitValue { viewModel.uiState.value.detailPlaylist?.takeIf { it.id == saved.id && it.tracks.size == 3 } }

        // A drag moves the row at once; the stored order follows.
        viewModel.moveTrack(saved.id, 0, 2)
        assertEquals(listOf("Two", "Three", "One"), viewModel.uiState.value.detailPlaylist!!.tracks.map { it.name })
        awaitValue { runBlocking { playlists.getPlaylist(saved.id) }?.tracks?.takeIf { it.first().name == "Two" } }

        viewModel.removeTrack(saved.id, 1)
        val after = awaitValue { viewModel.uiState.value.detailPlaylist?.takeIf { it.tracks.size == 2 } }
        assertEquals(listOf("Two", "One"), after.tracks.map { it.name })
        assertEquals("Song removed from playlist", viewModel.uiState.value.message)
        assertEquals(listOf("Two", "One"), runBlocking { playlists.getPlaylist(saved.id) }!!.tracks.map { it.name })
    }

    @Test
    fun playHandsTheQueueToThePlayer() {
        val eq = EqualizerPreferences(store)
        val musicPlayer = MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, DiscoverRepository(generate, taste, innerTube, ytAuth),
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
        val saved = runBlocking { playlists.savePlaylist("Queue me", "", "custom", tracks, null) }
        viewModel.loadDetail(saved.id)
        val detail = awaitValue { viewModel.uiState.value.detailPlaylist?.takeIf { it.id == saved.id } }

        PlayPlaylistQueueAction(musicPlayer, detail).invoke()
        val state = musicPlayer.state.value
        assertEquals(listOf("One", "Two", "Three"), state.queue.map { it.title })
        assertEquals(0, state.currentIndex)
        assertEquals("Queue me", state.sourceLabel)
        musicPlayer.stopAndClear()
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    /** Runs the main looper until [read] gives a value (5 s at most). */
    private fun <T : Any> awaitValue(read: () -> T?): T {
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            read()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        return read() ?: throw AssertionError("condition not met in 5 s")
    }
}
