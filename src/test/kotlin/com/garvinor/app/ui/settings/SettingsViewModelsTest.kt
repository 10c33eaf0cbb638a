package com.garvinor.app.ui.settings

import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.backup.BackupRepository
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.download.AudioTagWriter
import com.garvinor.app.data.download.ModuleFlacTranscoder
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.lyrics.LyricsRepository
import com.garvinor.app.data.lyrics.AppleMusicLyricsApi
import com.garvinor.app.data.lyrics.BetterLyricsApi
import com.garvinor.app.data.lyrics.BiniLyricsApi
import com.garvinor.app.data.lyrics.GeniusLyricsApi
import com.garvinor.app.data.lyrics.KugouLyricsApi
import com.garvinor.app.data.lyrics.LastWaveLyricsApi
import com.garvinor.app.data.lyrics.LrcRedLyricsApi
import com.garvinor.app.data.lyrics.LrclibLyricsApi
import com.garvinor.app.data.lyrics.LyricsPlusLyricsApi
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
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.LastFmAuthCallbackCoordinator
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.update.AppUpdateManager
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
import com.garvinor.app.playback.usb.UsbExclusivePrefs
import com.garvinor.app.presence.DiscordPresencePreferences
import com.garvinor.app.util.AppLocaleManager
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings-area ViewModels built as Hilt builds them (their factories, real repositories, an
 * in-memory database, DataStore in a temp file), with YouTube Music search on a local stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("settings", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    /** YouTube Music search knows one song, "Hello" by The Band; every other path is missing. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = ex.requestBody.readBytes().decodeToString()
            val (code, answer) = if (ex.requestURI.path == "/youtubei/v1/search") 200 to searchAnswer("Hello" in body) else 404 to "missing"
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val http = OkHttpClient()
    private val settings = SettingsPreferences(store, context)
    private val session = SessionPreferences(store, scope)
    private val ytPrefs = YtMusicPreferences(store)
    private val ytAuth = YtMusicAuthManager(ytPrefs)
    private val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    private val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val files = FileExportHelper(context)
    private val mirror = PlaylistPublicMirror(db.savedPlaylistDao(), files)
    private val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), mirror, innerTube)
    private val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    private val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
    private val generate = GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
        innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
    private var musicPlayer: MusicPlayer? = null

    private fun song(videoId: String, title: String, artist: String) = """
        {"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "$videoId"},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Song"}, {"text": " • "},
              {"text": "$artist", "navigationEndpoint": {"browseEndpoint": {"browseId": "UCx"}}}]}}}]}}"""

    private fun searchAnswer(known: Boolean): String {
        val row = if (known) song("vid1", "Hello", "The Band") else song("vid9", "Totally Different", "Other")
        return """{"contents": {"tabbedSearchResultsRenderer": {"tabs": [{"tabRenderer": {"content": {"sectionListRenderer": {"contents": [
            {"musicShelfRenderer": {"contents": [$row]}}]}}}}]}}}"""
    }

    /** SettingsViewModel from its factory, over the whole graph its thirty arguments need. */
    private fun settingsViewModel(): SettingsViewModel {
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
        val canvas = SpotifyCanvas(http, spotifyAuth, spotifyPrefs)
        val liked = LikedSongsManager(context, playlists, scope, spotifyPrefs, spotifyAuth, canvas)
        val imports = PlaylistImportManager(playlists, liked, CsvPlaylistImporter(innerTube),
            SpotifyPlaylistImporter(http, innerTube, spotifyAuth), AppleMusicPlaylistImporter(http, innerTube, base))
        val ytLibrary = YtMusicLibraryManager(context, ytAuth, ytPrefs, innerTube, imports, playlists, scope)
        val eq = EqualizerPreferences(store)
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        val bridge = SegmentedDashBridge(context)
        val lossless = LosslessMusicApi(http, modules, NativeSecrets(context), settings)
        val discover = DiscoverRepository(generate, taste, innerTube, ytAuth)
        val loudness = LoudnessPrefs(context, scope)
        val engine = NativeAudioEngine(settings, eq, scope)
        val player = MusicPlayer(
            context, innerTube, related, lossless, drm, modules, ModuleOfflineLicense(drm), bridge, settings, eq, discover,
            playlists, { engine }, AudioEffectsEngine(eq, settings, scope, loudness),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        ).also { musicPlayer = it }
        val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
        val home = HomeRepository(lastFm, session, innerTube)
        val bini = BiniLyricsApi(http, "$base/bini")
        val lyrics = LyricsRepository(
            BetterLyricsApi(http, "$base/better", "$base/portato"), KugouLyricsApi(http, "$base/kugou"),
            LrclibLyricsApi(http, "$base/lrclib"), AppleMusicLyricsApi(http, "$base/apple"),
            LastWaveLyricsApi(http, "$base/lastwave"), bini, LrcRedLyricsApi(http, bini, "$base/lrcred"),
            SimpMusicLyricsApi(http, "$base/simp"), MusixmatchLyricsApi(http, "$base/mxm"),
            LyricsPlusLyricsApi(http, listOf("$base/lyricsplus")), UnisonLyricsApi(http), YouTubeLyricsApi(innerTube),
            GeniusLyricsApi(http, "$base/genius"), MegalobizLyricsApi(http),
            SpotifyLyricsApi(http, spotifyAuth, canvas, "$base/search", "$base/lyrics"),
            settings, dagger.Lazy { db.downloadedTrackDao() },
        )
        val downloads = TrackDownloadManager(
            context, innerTube, artwork, lyrics, AudioTagWriter(http), http, db.downloadedTrackDao(), settings, scope,
            ModulePlaybackResolver(), bridge, ModuleOfflineLicense(drm), modules, ModuleFlacTranscoder(context, drm, bridge), lossless,
        )
        return SettingsViewModel_Factory.newInstance(
            AuthRepository(lastFm, session, scope), LastFmAuthCallbackCoordinator(), home, session,
            ThemeRepository(context, ThemePreferences(store), settings, NowPlayingPaletteExtractor(context), artwork, home, scope),
            settings, dagger.Lazy { engine }, generate, discover,
            BackupRepository(store, db.savedPlaylistDao(), db.recommendationExclusionDao(), mirror), playlists, player, downloads, files,
            ScrobblerPreferences(store), DiscordPresencePreferences(store), eq, loudness, ytAuth,
            YtMusicSyncManager(playlists, innerTube, ytAuth, ytPrefs, ytLibrary, scope), ytPrefs, ytLibrary, db.downloadedTrackDao(),
            PodcastProgressStore(db.podcastProgressDao()), AppLocaleManager(context, settings, scope), imports, innerTube,
            AppUpdateManager(context, http), spotifyPrefs, context,
        )
    }

    /** Runs the main looper (where viewModelScope works) until [done] holds or ten seconds pass. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @After
    fun tearDown() {
        musicPlayer?.player?.release()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    @Test
    fun changedSettingsAreStoredAndReadBack() {
        val vm = settingsViewModel()
        vm.setCrossfadeSeconds(9)
        vm.setWordByWordLyrics(false)
        vm.setMd3NavBar(true)
        waitUntil("settings stored") {
            val misc = runBlocking { settings.settings.first() }
            misc.crossfadeSeconds == 9 && !misc.wordByWordLyrics
        }
        waitUntil("theme stored") { runBlocking { ThemePreferences(store).settings.first().md3NavBar } }
    }

    @Test
    fun exclusiveUsbForcesBitPerfectAndTurnsClarityOffButTurningItOffChangesNothingElse() {
        val vm = settingsViewModel()
        assertTrue(runBlocking { settings.settings.first().isStudioMasterClarityEnabled })
        // The player first sees bit-perfect off and clears the exclusive flag; that settles before the user acts.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        vm.setUsbExclusiveEnabled(true)
        waitUntil("exclusive output applied") {
            val misc = runBlocking { settings.settings.first() }
            misc.isBitPerfectEnabled && !misc.isStudioMasterClarityEnabled
        }
        waitUntil("exclusive flag stored") { runBlocking { UsbExclusivePrefs.enabledFlow(context).first() } }

        vm.setUsbExclusiveEnabled(false)
        waitUntil("exclusive output off") { !runBlocking { UsbExclusivePrefs.enabledFlow(context).first() } }
        assertTrue(runBlocking { settings.settings.first().isBitPerfectEnabled })
    }

    @Test
    fun pickedCsvFileBecomesAPlaylistAndTheResultIsReported() {
        val vm = settingsViewModel()
        val csv = File(dir, "Road_Trip.csv").apply { writeText("Track Name,Artist Name\nHello,The Band\nLost Song,Nobody\n") }
        vm.importCsv(Uri.fromFile(csv))
        waitUntil("import reported") { vm.uiState.value.importResultMessage?.startsWith("Imported") == true }

        assertEquals("Imported \"Road Trip\": 1 matched, 1 not found", vm.uiState.value.importResultMessage)
        val saved = runBlocking { playlists.getAll() }.single()
        assertEquals(listOf("Hello" to "vid1", "Lost Song" to ""), saved.tracks.map { it.name to it.url })
    }

    @Test
    fun removedExclusionLeavesTheOthers() {
        runBlocking {
            generate.excludeFromRecommendations("Hello", "The Band")
            generate.excludeFromRecommendations("Other", "Someone")
        }
        val vm = ExcludedSongsViewModel_Factory.newInstance(generate)
        val key = runBlocking { db.recommendationExclusionDao().getAll() }.first { it.trackName == "Hello" }.trackKey
        vm.remove(key)
        waitUntil("exclusion removed") { runBlocking { db.recommendationExclusionDao().getAll() }.size == 1 }
        assertEquals("Other", runBlocking { db.recommendationExclusionDao().getAll() }.single().trackName)
    }

    @Test
    fun addonAddressThatIsNotHttpIsRefused() {
        val vm = ModulesViewModel_Factory.newInstance(ModuleManager(context, ModuleCrypto()), settings, NativeSecrets(context))
        vm.saveAddon("ftp://$base/")
        assertEquals("Enter an http(s) address", vm.message.value)
        vm.saveAddon("my addon")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(runBlocking { settings.settings.first().httpAddons }.isEmpty())

        vm.clearMessage()
        vm.saveAddon("  $base/addon  ")
        waitUntil("addon stored") { runBlocking { settings.settings.first().httpAddons }.isNotEmpty() }
        assertEquals("$base/addon", runBlocking { settings.settings.first().httpAddons }.single().url)
        assertFalse(vm.message.value == "Enter an http(s) address")
    }
}
