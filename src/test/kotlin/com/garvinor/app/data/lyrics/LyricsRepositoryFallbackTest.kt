package com.garvinor.app.data.lyrics

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.local.LyricsProvider
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.DownloadedTrackDao
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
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

/** The repository's chain against a local stand-in: a failing provider hands over to the next one. */
@RunWith(RobolectricTestRunner::class)
class LyricsRepositoryFallbackTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("lyrics", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val served = mutableListOf<String>()

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        dir.deleteRecursively()
    }

    @Test
    fun failingLrclibFallsThroughToGenius() = runBlocking {
        val routes = mapOf(
            "/lrclib/api/get" to (500 to "down"),
            "/lrclib/api/search" to (500 to "down"),
            "/genius" to (200 to """{"lyrics":"First line\nSecond line"}"""),
        )
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(served) { served += path }
            val (code, body) = routes[path] ?: (404 to "missing")
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        val http = OkHttpClient()
        val settings = SettingsPreferences(store, ApplicationProvider.getApplicationContext())
        val ytAuth = YtMusicAuthManager(YtMusicPreferences(store))
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, base, base)
        val bini = BiniLyricsApi(http, "$base/bini")
        val repository = LyricsRepository(
            BetterLyricsApi(http, "$base/better", "$base/portato"), KugouLyricsApi(http, "$base/kugou"),
            LrclibLyricsApi(http, "$base/lrclib"), AppleMusicLyricsApi(http, "$base/apple"),
            LastWaveLyricsApi(http, "$base/lastwave"), bini, LrcRedLyricsApi(http, bini, "$base/lrcred"),
            SimpMusicLyricsApi(http, "$base/simp"), MusixmatchLyricsApi(http, "$base/mxm"),
            LyricsPlusLyricsApi(http, listOf("$base/lyricsplus")), UnisonLyricsApi(http),
            YouTubeLyricsApi(InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(ytAuth), ytAuth, settings)),
            GeniusLyricsApi(http, "$base/genius"), MegalobizLyricsApi(http),
            SpotifyLyricsApi(http, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs), "$base/search", "$base/lyrics"),
            settings,
            dagger.Lazy<DownloadedTrackDao> { error("no downloads here") },
        )

        // Megalobiz keeps its fixed host, so it is left out here; no video id, so no YouTube tab.
        val result = repository.getLyrics(
            title = "Song", artist = "Artist", album = null, durationSeconds = 200,
            excludedProviders = setOf(LyricsProvider.MEGALOBIZ),
        ) as LyricsResult.Success

        assertEquals("Genius", result.sourceLabel)
        assertEquals("First line\nSecond line", result.plainLyrics)
        assertTrue(served.indexOfFirst { it.startsWith("/lrclib/") } in 0 until served.indexOf("/genius"))
    }
}
