package com.garvinor.app.ui.player

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.media3.common.Player
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.canvas.CanvasRepository
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.download.AudioTagWriter
import com.garvinor.app.data.download.TrackDownloadManager
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.genre.GenreResolver
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.DownloadedTrackEntity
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
import com.garvinor.app.data.network.LastFmRateGuard
import com.garvinor.app.data.network.NetworkMonitor
import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter
import com.garvinor.app.data.playlist.CsvPlaylistImporter
import com.garvinor.app.data.playlist.LikedSongsManager
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter
import com.garvinor.app.data.playlist.TrackLikeController
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleDrmFactory
import com.garvinor.app.data.download.ModuleFlacTranscoder
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.ModulePlaybackResolver
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.playback.AudioEffectsEngine
import com.garvinor.app.playback.ExclusiveUsbOutput
import com.garvinor.app.playback.InternalDirectOutput
import com.garvinor.app.playback.LoudnessPrefs
import com.garvinor.app.playback.MusicPlayer
import com.garvinor.app.playback.NativeAudioEngine
import com.garvinor.app.playback.PlayableTrack
import com.garvinor.app.playback.UsbDacMonitor
import com.garvinor.app.ui.common.ArtworkViewModel
import com.garvinor.app.ui.common.RecommendationExclusionMenuViewModel
import com.garvinor.app.ui.common.StartMixMenuViewModel
import com.garvinor.app.ui.common.TrackDetailsViewModel
import com.garvinor.app.ui.generate.MixLauncher
import com.garvinor.app.ui.genres.GenreExplorer
import com.garvinor.app.ui.navigation.AppRouteNavigator
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.ui.navigation.Screen
import com.garvinor.app.ui.player.lyricsshare.CardMode
import com.garvinor.app.ui.player.lyricsshare.ShareCardRenderer
import com.garvinor.app.ui.player.lyricsshare.ShareCardSpec
import com.garvinor.app.ui.player.lyricsshare.ShareLine
import com.garvinor.app.ui.player.lyricsshare.TrackInfo
import com.garvinor.app.ui.player.lyricsshare.buildLyricsSnapshot
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The player's view models as Hilt builds them, over a real MusicPlayer playing WAV files (each
 * with an .lrc beside it); Last.fm, iTunes and InnerTube answer from a local stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val query = ex.requestURI.rawQuery.orEmpty()
            val body = when {
                ex.requestURI.path.startsWith("/itunes") ->
                    """{"results":[{"artworkUrl100":"https://cdn.example/a/100x100bb.jpg","primaryGenreName":"Synthpop"}]}"""
                ex.requestURI.path.startsWith("/2.0") && "track.getInfo" in query ->
                    """{"track":{"name":"Song","listeners":"1200","playcount":"3400","userplaycount":"7"}}"""
                ex.requestURI.path.startsWith("/2.0") -> "{}"
                else -> null
            }
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.write(bytes)
            }
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    /** Only the stand-in is reachable: any other host fails, so no test reaches the outside. */
    private val http = OkHttpClient.Builder().addInterceptor { chain ->
        if (chain.request().url.host != "127.0.0.1") throw IOException("outside address: ${chain.request().url.host}")
        chain.proceed(chain.request())
    }.build()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/player_vm_test.preferences_pb") }
    private val settings = SettingsPreferences(store, context)
    private val session = SessionPreferences(store, scope)
    private val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
    private val innerTube = run {
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        ArtworkHosts.deezerSearchUrl = "$base/deezer"
        InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
    }
    private val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val files = FileExportHelper(context)
    private val playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
    private val spotifyPrefs = SpotifyPreferences(store)
    private val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
    private val spotifyCanvas = SpotifyCanvas(http, spotifyAuth, spotifyPrefs)
    private val liked = LikedSongsManager(context, playlists, scope, spotifyPrefs, spotifyAuth, spotifyCanvas)
    private val ytLibrary = YtMusicLibraryManager(
        context, ytAuth, YtMusicPreferences(store), innerTube,
        PlaylistImportManager(playlists, liked, CsvPlaylistImporter(innerTube), SpotifyPlaylistImporter(http, innerTube, spotifyAuth), AppleMusicPlaylistImporter(http, innerTube, base)),
        playlists, scope,
    )
    private val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    private val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
    private val generate = GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
        innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
    private val discover = DiscoverRepository(generate, taste, innerTube, ytAuth)
    private val modules = ModuleManager(context, ModuleCrypto())
    private val drm = ModuleDrmFactory(http)
    private val bridge = SegmentedDashBridge(context)
    private val lossless = LosslessMusicApi(http, modules, NativeSecrets(context), settings)
    private val musicPlayer = run {
        val eq = EqualizerPreferences(store)
        MusicPlayer(
            context, innerTube, related, lossless, drm, modules, ModuleOfflineLicense(drm), bridge, settings, eq, discover,
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
    }
    private val lyrics = run {
        val bini = BiniLyricsApi(http, "$base/bini")
        LyricsRepository(
            BetterLyricsApi(http, "$base/better", "$base/portato"), KugouLyricsApi(http, "$base/kugou"),
            LrclibLyricsApi(http, "$base/lrclib"), AppleMusicLyricsApi(http, "$base/apple"),
            LastWaveLyricsApi(http, "$base/lastwave"), bini, LrcRedLyricsApi(http, bini, "$base/lrcred"),
            SimpMusicLyricsApi(http, "$base/simp"), MusixmatchLyricsApi(http, "$base/mxm"),
            LyricsPlusLyricsApi(http, listOf("$base/lyricsplus")), UnisonLyricsApi(http), YouTubeLyricsApi(innerTube),
            GeniusLyricsApi(http, "$base/genius"), MegalobizLyricsApi(http),
            SpotifyLyricsApi(http, spotifyAuth, spotifyCanvas, "$base/search", "$base/lyrics"),
            settings, dagger.Lazy { db.downloadedTrackDao() },
        )
    }
    private val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
    private val downloads = TrackDownloadManager(
        context, innerTube, artwork, lyrics, AudioTagWriter(http), http, db.downloadedTrackDao(), settings, scope,
        ModulePlaybackResolver(), bridge, ModuleOfflineLicense(drm), modules, ModuleFlacTranscoder(context, drm, bridge), lossless,
    )
    private val mixLauncher = MixLauncher()
    private val routeNavigator = AppRouteNavigator()
    private val viewModel = PlayerViewModel_Factory.newInstance(
        musicPlayer, playlists, lyrics, CanvasRepository(http, NetworkMonitor(context), spotifyCanvas), settings,
        ArtistAlbumNavigator(), GenreExplorer(), mixLauncher, ytLibrary,
        TrackLikeController(liked, ytLibrary, ScrobbleRepository(lastFm, session, LastFmRateGuard())), downloads, routeNavigator,
    )

    @After
    fun tearDown() {
        musicPlayer.stopAndClear()
        musicPlayer.player.release()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
    }

    @Test
    fun controlsChangeThePlayersState() {
        // Repeat first, before anything plays, so the short tracks (played here as fast as they
        // decode) keep playing while the rest is tried.
        musicPlayer.player
        viewModel.cycleRepeatMode()
        waitUntil("repeat all") { viewModel.playerState.value.repeatMode == Player.REPEAT_MODE_ALL }
        viewModel.cycleRepeatMode()
        waitUntil("repeat one") { viewModel.playerState.value.repeatMode == Player.REPEAT_MODE_ONE }
        musicPlayer.playQueue((1..3).map { wavTrack("song$it") }, 0, "Test")
        waitUntil("first track playing") { state().isPlaying && state().current?.title == "song1" }

        viewModel.togglePlayPause()
        waitUntil("paused") { !state().isPlaying }
        viewModel.togglePlayPause()
        waitUntil("playing again") { state().isPlaying }
        viewModel.next()
        waitUntil("second track") { state().current?.title == "song2" }
        viewModel.seekTo(4_000)
        assertTrue(viewModel.currentPositionMs() >= 4_000)
        viewModel.toggleShuffle()
        waitUntil("shuffle on") { viewModel.playerState.value.shuffleEnabled }
        viewModel.moveQueueItem(0, 2)
        waitUntil("queue reordered") { state().queue.map { it.title } == listOf("song2", "song3", "song1") }
        assertEquals(0, state().currentIndex)

        // The sleep timer as the player's menu cycles it: each tap the next step, even once time has passed
        // on one, and past the last off; its minutes passed (in the looper's time), playback pauses.
        waitUntil("still playing") { state().isPlaying }
        viewModel.cycleSleepTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val steps = (1..5).map { viewModel.cycleSleepTimer(); viewModel.sleepTimerRemainingMs.value?.let { (it + 59_999) / 60_000 } }
        assertEquals(listOf(30L, 45L, 60L, 90L, null), steps)
        viewModel.cycleSleepTimer()
        assertTrue(viewModel.sleepTimerRemainingMs.value!! > 14 * 60_000L)
        waitUntil("the sleep timer runs out", stepMs = 20_000) { viewModel.sleepTimerRemainingMs.value == null }
        waitUntil("paused by the timer") { !state().isPlaying }
        assertEquals(Player.REPEAT_MODE_ONE, state().repeatMode)
    }

    @Test
    fun syncedLyricsFollowThePositionAndShareAsACard() {
        musicPlayer.playQueue(listOf(wavTrack("Song")), 0, "Test")
        waitUntil("lyrics loaded") { viewModel.lyricsState.value is LyricsUiState.Success }
        val lyricsState = viewModel.lyricsState.value as LyricsUiState.Success
        assertEquals(listOf("first", "second", "third"), lyricsState.lines.map { it.text })
        waitUntil("playing") { state().isPlaying }

        viewModel.seekTo(2_500)
        assertEquals(1, activeLyricIndex(lyricsState.lines, viewModel.currentPositionMs(), viewModel.lyricsOffsetMs.value))
        // A saved offset of +1.6 s shows the next line early.
        runBlocking { settings.setLyricsOffsetMs(1_600) }
        waitUntil("offset applied") { viewModel.lyricsOffsetMs.value == 1_600L }
        assertEquals(2, activeLyricIndex(lyricsState.lines, viewModel.currentPositionMs(), viewModel.lyricsOffsetMs.value))

        // The share card starts at the active line and renders the selected lines as a bitmap.
        val snapshot = buildLyricsSnapshot(lyricsState, TrackInfo("Song", "Artist"), 2)!!
        assertEquals(2, snapshot.initialActiveLineIndex)
        val bitmap = runBlocking {
            ShareCardRenderer.renderCard(context, ShareCardSpec(mode = CardMode.Lyrics, lines = snapshot.lines.drop(1), title = "Song", artist = "Artist"))
        }
        assertEquals(1080, bitmap.width)
        assertTrue(bitmap.height > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun lyricsTooLongForTheCardTakeTheSmallestFont() {
        val lines = (1..40).map { ShareLine("Line $it") }
        val bitmap = runBlocking { ShareCardRenderer.renderCard(context, ShareCardSpec(mode = CardMode.Lyrics, lines = lines, title = "Song", artist = "Artist")) }
        assertEquals(1920, bitmap.height)
        // A band of rows starts where a row first differs from its left margin: about 19 at the 52 px font, 13 at 84 px.
        val inked = (0 until bitmap.height).map { y -> (60 until 1020 step 2).any { x -> bitmap.getPixel(x, y) != bitmap.getPixel(5, y) } }
        val bands = inked.indices.count { it > 0 && inked[it] && !inked[it - 1] }
        assertTrue("bands $bands", bands >= 16)
    }

    @Test
    fun menuActionsReachTheirRepositories() {
        val track = PlayableTrack("Song", "Band", album = "LP", videoId = "abcdefghijk", durationMs = 200_000)
        // Add to playlist.
        val mine = runBlocking { playlists.saveGenerated("Mine", "", "custom", emptyList()) }
        viewModel.addToPlaylists(track, setOf(mine.id))
        waitUntil("added to the playlist") { runBlocking { playlists.getPlaylist(mine.id) }!!.tracks.map { it.name } == listOf("Song") }
        // Like.
        viewModel.toggleLike(track)
        waitUntil("liked") { runBlocking { playlists.getLikedSongs() }?.tracks?.map { it.name } == listOf("Song") }
        // Download: the manager starts it and the Downloads screen is asked for.
        runBlocking { settings.setDownloadLyrics(false) }
        viewModel.download(track)
        assertEquals(Screen.Downloads.route, routeNavigator.pendingRoute.value)
        assertTrue(downloads.downloads.value.values.any { it.title == "Song" && it.artist == "Band" })
        // Start a mix, exclude from recommendations, refresh the artwork.
        StartMixMenuViewModel(mixLauncher).startMix("Song", "Band")
        assertEquals("Song", mixLauncher.pendingSeed.value?.trackName)
        RecommendationExclusionMenuViewModel(discover).exclude("Song", "Band")
        waitUntil("excluded") { runBlocking { db.recommendationExclusionDao().getAll() }.any { it.trackName == "Song" } }
        val artworkViewModel = ArtworkViewModel(artwork)
        artworkViewModel.refresh("Song", "Band")
        waitUntil("artwork found") { artworkViewModel.resolved.value.values.any { it.startsWith("https://cdn.example/a/") } }
    }

    @Test
    fun trackDetailsGatherTheDownloadGenreAndLastFmCounts() {
        runBlocking {
            session.saveCredentials("alice", "sk-1", "key1", "secret1")
            db.downloadedTrackDao().insert(DownloadedTrackEntity(title = "Song", artist = "Band", album = "LP", filePath = "/music/Song.flac",
                fileSizeBytes = 2_048_000, formatBadge = "FLAC", durationMs = 200_000, downloadedAtMillis = 1))
        }
        val details = TrackDetailsViewModel(context, musicPlayer, ModulePlaybackResolver(), innerTube, db.downloadedTrackDao(), downloads,
            lastFm, session, GenreResolver(lastFm, session, http), http)
        details.load(PlayableTrack("Song", "Band", videoId = "abcdefghijk"))
        waitUntil("details loaded") { !details.uiState.value.isLoading }
        val state = details.uiState.value
        assertEquals("/music/Song.flac", state.downloadedFile)
        assertTrue(state.downloadedFormat!!.startsWith("FLAC"))
        assertEquals("Synthpop", state.genre)
        assertEquals(listOf(1200L, 3400L, 7L), listOf(state.listeners, state.playcount, state.userPlaycount))
    }

    private fun state() = musicPlayer.state.value

    private fun waitUntil(what: String, stepMs: Long = 10, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
        }
    }

    /** 10 s of 8 kHz mono 16-bit silence, with synced lyrics beside it. */
    private fun wavTrack(title: String): PlayableTrack {
        val pcm = 80_000 * 2
        val wav = ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8_000); putInt(16_000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(pcm)
        }.array()
        val file = File(context.cacheDir, "$title.wav").apply { writeBytes(wav) }
        File(context.cacheDir, "$title.lrc").writeText("[00:00.00]first\n[00:02.00]second\n[00:04.00]third\n")
        return PlayableTrack(title, "Artist", playbackUrl = file.absolutePath, playbackMimeType = "audio/wav")
    }
}
