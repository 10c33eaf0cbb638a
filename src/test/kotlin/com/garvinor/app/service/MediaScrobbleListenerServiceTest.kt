package com.garvinor.app.service

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Looper
import android.widget.TextView
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.R
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.local.ScrobblerPreferences
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.network.LastFmRateGuard
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor
import com.garvinor.app.data.repository.ScrobbleRepository
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.garvinor.app.widget.NowPlayingWidget
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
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

/** Stands in for Hilt's application: its component injects the listener and serves the widget's theme. */
class ListenerTestApplication : Application(), GeneratedComponentManager<Any> {
    lateinit var injector: MediaScrobbleListenerService_GeneratedInjector
    lateinit var theme: ThemeRepository
    override fun generatedComponent(): Any =
        object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint, NowPlayingWidget.WidgetEntryPoint {
            override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
                override fun service(service: android.app.Service) = this
                override fun build(): ServiceComponent = injector as ServiceComponent
            }
            override fun themeRepository() = theme
        }
}

/**
 * The real listener on Robolectric over other apps' media sessions, with Last.fm answered by a
 * local stand-in; the widget drawn from what it sees.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ListenerTestApplication::class)
class MediaScrobbleListenerServiceTest {
    private val context = ApplicationProvider.getApplicationContext<ListenerTestApplication>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /** Last.fm calls received, as their form fields. */
    private val lastFmCalls = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val raw = if (ex.requestMethod == "POST") ex.requestBody.readBytes().decodeToString() else ex.requestURI.rawQuery.orEmpty()
            lastFmCalls += raw.split('&').associate { p -> p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8") }
            val body = "{}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.write(body)
            ex.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/listener_test.preferences_pb") }
    private val http = OkHttpClient()
    private val session = SessionPreferences(store, scope)
    private val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
    private val scrobblerPreferences = ScrobblerPreferences(store)
    private val sessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager

    private val serviceController = run {
        val settings = SettingsPreferences(store, context)
        val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        val innerTube = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
        val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
        context.theme = ThemeRepository(context, ThemePreferences(store), settings, NowPlayingPaletteExtractor(context), artwork,
            HomeRepository(lastFm, session, innerTube), scope)
        val scrobbles = ScrobbleRepository(lastFm, session, LastFmRateGuard())
        context.injector = object : ServiceComponent, MediaScrobbleListenerService_GeneratedInjector {
            override fun injectMediaScrobbleListenerService(mediaScrobbleListenerService: MediaScrobbleListenerService) {
                MediaScrobbleListenerService_MembersInjector.injectScrobbleRepository(mediaScrobbleListenerService, scrobbles)
                MediaScrobbleListenerService_MembersInjector.injectScrobblerPreferences(mediaScrobbleListenerService, scrobblerPreferences)
            }
        }
        Robolectric.buildService(MediaScrobbleListenerService::class.java).create()
    }
    private val service: MediaScrobbleListenerService get() = serviceController.get()

    @After
    fun tearDown() {
        serviceController.destroy()
        scope.cancel()
        server.stop(0)
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
    }

    @Test
    fun chosenPlayerIsScrobbledOncePastTheThresholdOthersAreNot() {
        runBlocking {
            session.saveCredentials("alice", "sk-1", "key1", "secret1")
            scrobblerPreferences.setEnabled(true)
            scrobblerPreferences.setScrobblePercent(50)
            scrobblerPreferences.setSelectedPackages(setOf("com.example.player"))
        }
        addSession("com.example.player", metadata("Song A", "Band - Topic", durationMs = 80_000))
        addSession("com.example.other", metadata("Song B", "Other", durationMs = 80_000))
        service.onListenerConnected()

        // Half of 80 s must be heard: nothing after 20 s, one scrobble once 40 s have passed.
        runFor(Duration.ofSeconds(20))
        assertEquals(emptyList<String>(), lastFmCalls.filter { it["method"] == "track.scrobble" }.map { it["track"] })
        runFor(Duration.ofSeconds(30)) { lastFmCalls.any { it["method"] == "track.scrobble" } }
        runFor(Duration.ofSeconds(10))

        val scrobbles = lastFmCalls.filter { it["method"] == "track.scrobble" }
        assertEquals(listOf(listOf("Song A", "Band", "sk-1")), scrobbles.map { listOf(it["track"], it["artist"], it["sk"]) })
        assertTrue(lastFmCalls.any { it["method"] == "track.updateNowPlaying" && it["track"] == "Song A" })
        assertTrue(lastFmCalls.none { it["track"] == "Song B" })
    }

    @Test
    fun widgetShowsTheSessionsTrackAfterAChange() {
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        val id = widgets.createWidget(NowPlayingWidget::class.java, R.layout.widget_now_playing)
        service.onListenerConnected()
        val player = addSession("com.example.other", metadata("First", "Band"))
        runFor(Duration.ofSeconds(1))

        shadowOf(player).executeOnMetadataChanged(metadata("Second", "Band", album = "LP"))
        runFor(Duration.ofSeconds(1))
        val view = widgets.getViewFor(id)
        fun text(viewId: Int) = view.findViewById<TextView>(viewId)!!.text.toString()
        assertEquals(listOf("Second", "Band — LP", "Now playing · com.example.other"),
            listOf(text(R.id.widget_title), text(R.id.widget_subtitle), text(R.id.widget_status)))

        shadowOf(player).executeOnPlaybackStateChanged(state(PlaybackState.STATE_PAUSED))
        runFor(Duration.ofSeconds(1))
        assertEquals("Paused · com.example.other", text(R.id.widget_status))
    }

    private fun metadata(title: String, artist: String, album: String? = null, durationMs: Long = 200_000): MediaMetadata =
        MediaMetadata.Builder()
            .putString(MediaMetadata.METADATA_KEY_TITLE, title)
            .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
            .apply { if (album != null) putString(MediaMetadata.METADATA_KEY_ALBUM, album) }
            .putLong(MediaMetadata.METADATA_KEY_DURATION, durationMs)
            .build()

    private fun state(state: Int) = PlaybackState.Builder().setState(state, 0L, 1f).build()

    /** Another app's session, playing [metadata]. */
    private fun addSession(packageName: String, metadata: MediaMetadata): MediaController {
        val controller = MediaController(context, MediaSession(context, packageName).sessionToken)
        shadowOf(controller).setPackageName(packageName)
        shadowOf(controller).setMetadata(metadata)
        shadowOf(controller).setPlaybackState(state(PlaybackState.STATE_PLAYING))
        shadowOf(sessionManager).addController(controller)
        return controller
    }

    /** Lets [time] pass on the main looper's clock, or less once [until] holds. */
    private fun runFor(time: Duration, until: () -> Boolean = { false }) {
        val end = time.toMillis() / 250
        for (step in 0 until end) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(5)
        }
    }
}
