package com.garvinor.app.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.garvinor.app.data.artwork.ArtworkHosts
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.ThemePreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.repository.HomeRepository
import com.garvinor.app.data.repository.NowPlayingPaletteExtractor
import com.garvinor.app.data.repository.ThemeRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ThemeViewModel as Hilt builds it, over the real ThemeRepository; Last.fm and InnerTube answer 404 locally. */
@RunWith(RobolectricTestRunner::class)
class ThemeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> ex.sendResponseHeaders(404, -1); ex.close() }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        server.stop(0)
    }

    @Test
    fun themeFollowsAChangedThemeSetting() = runBlocking {
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(context.filesDir, "datastore/theme_test.preferences_pb") }
        val http = OkHttpClient()
        val settings = SettingsPreferences(store, context)
        val session = SessionPreferences(store, scope)
        val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        ArtworkHosts.deezerSearchUrl = "$base/deezer"
        val innerTube = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)
        val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
        val themePreferences = ThemePreferences(store)
        val repository = ThemeRepository(
            context, themePreferences, settings, NowPlayingPaletteExtractor(context),
            ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http),
            HomeRepository(lastFm, session, innerTube), scope,
        )
        val viewModel = ThemeViewModel(repository)

        themePreferences.setAccentColors("#3366CC", "#6699FF")
        themePreferences.setLiquidGlass(true)

        val state = withTimeout(5_000) { viewModel.uiState.first { it.accentColorHex == "#3366CC" && it.liquidGlass } }
        assertEquals(Color(0xFF3366CC), state.colorScheme.primary)
    }
}
