package com.garvinor.app.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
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

/** The artist page job against local stand-ins for YouTube Music and Last.fm. */
@RunWith(RobolectricTestRunner::class)
class ArtistRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("artist", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11).allowMainThreadQueries().build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"

    private val artistBrowse = """{"header": {"musicImmersiveHeaderRenderer": {"title": {"runs": [{"text": "The Band"}]},
        "thumbnail": {"musicThumbnailRenderer": {"thumbnail": {"thumbnails": [{"url": "https://img.example/band.jpg"}]}}}}},
      "contents": {"musicShelfRenderer": {"contents": [{"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "vid1"},
        "flexColumns": [{"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Hit"}]}}},
          {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "The Band",
            "navigationEndpoint": {"browseEndpoint": {"browseId": "UCband"}}}]}}}]}}]}}}"""
    private val lastFmInfo = """{"artist": {"name": "The Band", "stats": {"listeners": "1234567"},
        "bio": {"summary": "A band. <a href=\"https://www.last.fm/music/The+Band\">Read more on Last.fm</a>"},
        "tags": {"tag": [{"name": "rock"}, {"name": "indie"}]},
        "similar": {"artist": {"name": "Other Band", "image": [{"#text": "https://img.example/other.jpg"}]}}}}"""

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    @Test
    fun youTubeMusicPageIsCompletedFromLastFmAndAnEmptyPageFails() = runBlocking {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            val (code, answer) = when (exchange.requestURI.path) {
                "/youtubei/v1/browse" -> if ("UCband" in body) 200 to artistBrowse else 200 to "{}"
                // Any song search finds only another artist's song (so no search leaves this host).
                "/youtubei/v1/search" -> 200 to artistBrowse.replace("The Band", "Someone Else")
                "/2.0/" -> 200 to lastFmInfo
                else -> 404 to "missing"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val api = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context))
        val session = SessionPreferences(store, scope).apply { saveCredentials("me", "sk", "key1", "secret1") }
        val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
        val repository = ArtistRepository(api, RelatedGraphRepository(api, db.relatedGraphDao(), scope), lastFm, session)

        val page = repository.getArtistDetails("The Band", "UCband")
        assertEquals("The Band", page.name)
        assertEquals(listOf("vid1"), page.topSongs.map { it.videoId })
        assertEquals("https://img.example/band.jpg", page.artworkUrl)
        // The page had no bio, tags, listeners or similar artists: Last.fm fills them.
        assertEquals("A band.", page.bio)
        assertEquals(listOf("rock", "indie"), page.tags)
        assertEquals("1,234,567 listeners", page.monthlyListeners)
        assertEquals(listOf("Other Band"), page.similarArtists.map { it.name })

        // An artist whose page has nothing to show is an error with a message, not an empty page.
        val error = runCatching { repository.getArtistDetails("Nobody", "UCnobody") }.exceptionOrNull()
        assertTrue(error is IOException && "Nobody" in error.message.orEmpty())
    }
}
