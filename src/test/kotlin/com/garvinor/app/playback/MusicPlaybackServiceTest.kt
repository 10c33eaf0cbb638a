package com.garvinor.app.playback

import android.app.Application
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaController
import androidx.media3.session.SessionCommand
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.R
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.autoeq.AutoEqCatalog
import com.garvinor.app.data.autoeq.AutoEqController
import com.garvinor.app.data.autoeq.AutoEqTargets
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.discover.DiscoverRepository
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.EqualizerPreferences
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.lossless.LosslessMusicApi
import com.garvinor.app.data.lossless.NativeSecrets
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmRateGuard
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
import com.garvinor.app.data.plugin.ModuleManager
import com.garvinor.app.data.plugin.ModuleOfflineLicense
import com.garvinor.app.data.plugin.SegmentedDashBridge
import com.garvinor.app.data.podcast.PodcastProgressStore
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.LiveTelemetryRepository
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.SongPlayStatsRepository
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.search.SearchRepository
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicLibraryManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.util.FileExportHelper
import com.garvinor.app.widget.NowPlayingWidget
import com.google.common.util.concurrent.ListenableFuture
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Stands in for Hilt's application: its component injects the playback service and serves the widget's theme. */
class PlaybackTestApplication : Application(), GeneratedComponentManager<Any> {
    lateinit var component: MusicPlaybackService_GeneratedInjector
    lateinit var theme: ThemeRepository
    /** The singleton side of Hilt: it builds a service component, which is [component]. */
    override fun generatedComponent(): Any =
        object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint, NowPlayingWidget.WidgetEntryPoint {
            override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
                override fun service(service: android.app.Service) = this
                override fun build(): ServiceComponent = component as ServiceComponent
            }
            override fun themeRepository() = theme
        }
}

/**
 * The real service on Robolectric over a real MusicPlayer (short WAV files), with Last.fm,
 * InnerTube and the artwork providers answered by a local stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlaybackTestApplication::class)
class MusicPlaybackServiceTest {
    private val context = ApplicationProvider.getApplicationContext<PlaybackTestApplication>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Last.fm calls received, as their form fields. */
    private val lastFmCalls = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            if (ex.requestURI.path.startsWith("/2.0")) {
                val raw = if (ex.requestMethod == "POST") ex.requestBody.readBytes().decodeToString() else ex.requestURI.rawQuery.orEmpty()
                lastFmCalls += raw.split('&').associate { p -> p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8") }
                val body = "{}".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
            } else {
                ex.sendResponseHeaders(404, -1)
            }
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/service_test.preferences_pb") }
    private val http = OkHttpClient()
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
    private val related = RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope)
    private val scrobbles = ScrobbleRepository(lastFm, session, LastFmRateGuard())
    private val spotifyPrefs = SpotifyPreferences(store)
    private val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
    private val liked = LikedSongsManager(context, playlists, scope, spotifyPrefs, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs))
    private val ytLibrary = YtMusicLibraryManager(
        context, ytAuth, YtMusicPreferences(store), innerTube,
        PlaylistImportManager(playlists, liked, CsvPlaylistImporter(innerTube), SpotifyPlaylistImporter(http, innerTube, spotifyAuth), AppleMusicPlaylistImporter(http, innerTube, base)),
        playlists, scope,
    )
    private val likes = TrackLikeController(liked, ytLibrary, scrobbles)
    private val musicPlayer = run {
        val taste = TasteProfileProvider(lastFm, session, innerTube, ytAuth)
        val generate = GenerateRepository(lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(),
            innerTube, related, db.songPlayStatsDao(), db.downloadedTrackDao())
        val eq = EqualizerPreferences(store)
        val modules = ModuleManager(context, ModuleCrypto())
        val drm = ModuleDrmFactory(http)
        MusicPlayer(
            context, innerTube, related, LosslessMusicApi(http, modules, NativeSecrets(context), settings), drm, modules,
            ModuleOfflineLicense(drm), SegmentedDashBridge(context), settings, eq, DiscoverRepository(generate, taste, innerTube, ytAuth),
            playlists, { NativeAudioEngine(settings, eq, scope) }, AudioEffectsEngine(eq, settings, scope, LoudnessPrefs(context, scope)),
            scope, { db.downloadedTrackDao() }, UsbDacMonitor(context, scope), ExclusiveUsbOutput(context),
            { SongPlayStatsRepository(db.songPlayStatsDao()) }, InternalDirectOutput(context), PodcastProgressStore(db.podcastProgressDao()),
            AutoEqController(context, AutoEqCatalog(context, http), AutoEqTargets(context)),
        )
    }
    private val serviceController = run {
        val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
        val theme = ThemeRepository(context, ThemePreferences(store), settings, NowPlayingPaletteExtractor(context), artwork,
            HomeRepository(lastFm, session, innerTube), scope)
        context.theme = theme
        val library = AndroidAutoMediaLibrary(context, playlists, ytLibrary, db.downloadedTrackDao(),
            SearchRepository(lastFm, session, innerTube, related, http))
        context.component = object : ServiceComponent, MusicPlaybackService_GeneratedInjector {
            override fun injectMusicPlaybackService(musicPlaybackService: MusicPlaybackService) {
                MusicPlaybackService_MembersInjector.injectMusicPlayer(musicPlaybackService, musicPlayer)
                MusicPlaybackService_MembersInjector.injectScrobbleRepository(musicPlaybackService, scrobbles)
                MusicPlaybackService_MembersInjector.injectScrobblerPreferences(musicPlaybackService, ScrobblerPreferences(store))
                MusicPlaybackService_MembersInjector.injectThemeRepository(musicPlaybackService, theme)
                MusicPlaybackService_MembersInjector.injectArtworkRepository(musicPlaybackService, artwork)
                MusicPlaybackService_MembersInjector.injectAndroidAutoLibrary(musicPlaybackService, library)
                MusicPlaybackService_MembersInjector.injectTrackLikeController(musicPlaybackService, likes)
                MusicPlaybackService_MembersInjector.injectLiveTelemetryRepository(musicPlaybackService, LiveTelemetryRepository(http, settings))
            }
        }
        Robolectric.buildService(MusicPlaybackService::class.java).create()
    }
    private val service: MusicPlaybackService get() = serviceController.get()

    @After
    fun tearDown() {
        serviceController.destroy()
        musicPlayer.stopAndClear()
        musicPlayer.player.release()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
    }

    @Test
    fun controllerPlaysPausesSkipsAndLikes() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val widget = widgets.createWidget(NowPlayingWidget::class.java, R.layout.widget_now_playing)
        musicPlayer.playQueue((1..3).map { wavTrack("song$it") }, 0, "Test")
        musicPlayer.player.repeatMode = Player.REPEAT_MODE_ALL
        waitUntil("first track playing") { state().isPlaying && state().current?.title == "song1" }
        val controller = await(MediaController.Builder(context, service.mediaSession!!.token).buildAsync())

        controller.pause()
        waitUntil("paused") { !state().isPlaying }
        controller.play()
        waitUntil("playing again") { state().isPlaying }
        controller.seekToNextMediaItem()
        waitUntil("second track") { state().current?.title == "song2" && state().isPlaying }
        // The widget follows the track.
        fun widgetText(id: Int) = widgets.getViewFor(widget).findViewById<TextView>(id)!!.text.toString()
        waitUntil("the widget shows song2") { widgetText(R.id.widget_title) == "song2" }
        assertEquals(listOf("Artist", "Now playing · YouTube"), listOf(widgetText(R.id.widget_subtitle), widgetText(R.id.widget_status)))

        await(controller.sendCustomCommand(SessionCommand(MusicPlaybackService.ACTION_LIKE, Bundle.EMPTY), Bundle.EMPTY))
        assertEquals(listOf("song2"), runBlocking { playlists.getLikedSongs() }?.tracks?.map { it.name })
        controller.release()
    }

    @Test
    fun playedTrackIsScrobbled() {
        runBlocking { session.saveCredentials("alice", "sk-1", "key1", "secret1") }
        musicPlayer.playQueue(listOf(wavTrack("Loop")), 0, "Test")
        musicPlayer.player.repeatMode = Player.REPEAT_MODE_ONE
        // 30 s of listening (the floor of the threshold) pass in virtual time.
        waitUntil("scrobbled", stepMs = 250) { lastFmCalls.any { it["method"] == "track.scrobble" } }
        val nowPlaying = lastFmCalls.first { it["method"] == "track.updateNowPlaying" }
        val scrobble = lastFmCalls.first { it["method"] == "track.scrobble" }
        assertTrue(lastFmCalls.indexOf(nowPlaying) < lastFmCalls.indexOf(scrobble))
        assertEquals(listOf("Loop", "Artist", "sk-1"), listOf(scrobble["track"], scrobble["artist"], scrobble["sk"]))
        assertTrue(scrobble["timestamp"]!!.toLong() > 0)
        assertEquals(1, lastFmCalls.count { it["method"] == "track.scrobble" })
    }

    @Test
    fun androidAutoBrowsesTheLibraryAndPlaysAChoice() {
        val tracks = listOf(wavTrack("Intro"), wavTrack("Drive"))
        runBlocking {
            playlists.saveGenerated("Road trip", "2 songs", "manual", tracks.map { GeneratedTrack(it.title, it.artist, null, it.playbackUrl!!) })
            db.downloadedTrackDao().insert(DownloadedTrackEntity(title = "Saved", artist = "Band", album = "", filePath = wavTrack("Saved").playbackUrl!!,
                fileSizeBytes = 1, formatBadge = "WAV", durationMs = 400, downloadedAtMillis = 1))
        }
        val browser = await(MediaBrowser.Builder(context, service.mediaSession!!.token).buildAsync())
        val root = await(browser.getLibraryRoot(null)).value!!
        val categories = await(browser.getChildren(root.mediaId, 0, 10, null)).value!!
        assertEquals(listOf("Now playing", "Playlists", "Downloads"), categories.map { it.mediaMetadata.title.toString() })
        val roadTrip = await(browser.getChildren(AndroidAutoMediaLibrary.PLAYLISTS, 0, 10, null)).value!!.single { it.mediaMetadata.title == "Road trip" }
        val songs = await(browser.getChildren(roadTrip.mediaId, 0, 10, null)).value!!
        assertEquals(listOf("Intro", "Drive"), songs.map { it.mediaMetadata.title.toString() })
        assertEquals(listOf("Saved"), await(browser.getChildren(AndroidAutoMediaLibrary.DOWNLOADS, 0, 10, null)).value!!.map { it.mediaMetadata.title.toString() })

        // Choosing a song plays its playlist from it.
        browser.setMediaItem(MediaItem.Builder().setMediaId(songs[1].mediaId).build())
        browser.prepare()
        browser.play()
        waitUntil("the chosen song plays") { state().isPlaying && state().current?.title == "Drive" }
        assertEquals(listOf("Intro", "Drive"), state().queue.map { it.title })
        assertEquals("Road trip", state().sourceLabel)
        browser.release()
    }

    private fun state() = musicPlayer.state.value

    private fun <T> await(future: ListenableFuture<T>): T {
        waitUntil("the session answers") { future.isDone }
        return future.get()
    }

    private fun waitUntil(what: String, stepMs: Long = 10, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            Thread.sleep(10)
        }
    }

    /** 0.4 s of 8 kHz mono 16-bit silence. */
    private fun wavTrack(title: String): PlayableTrack {
        val pcm = 3_200 * 2
        val wav = ByteBuffer.allocate(44 + pcm).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + pcm); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8_000); putInt(16_000); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(pcm)
        }.array()
        val file = File(context.cacheDir, "$title.wav").apply { writeBytes(wav) }
        return PlayableTrack(title, "Artist", playbackUrl = file.absolutePath, playbackMimeType = "audio/wav")
    }
}
