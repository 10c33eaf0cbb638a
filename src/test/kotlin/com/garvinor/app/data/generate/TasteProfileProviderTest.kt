package com.garvinor.app.data.generate

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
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

/** The taste profile from a local stand-in for ws.audioscrobbler.com. */
@RunWith(RobolectricTestRunner::class)
class TasteProfileProviderTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Newest first: Artist A six times just now, then B once, then 150 plays of filler, then D once.
    private val recent = (List(6) { "A" } + "B" + List(150) { "Filler ${it % 50}" } + "D")
        .joinToString(",") { """{"name":"Track $it","artist":{"#text":"$it"}}""" }
    private val answers = mapOf(
        "user.getrecenttracks" to """{"recenttracks":{"track":[$recent]}}""",
        "user.gettoptracks" to """{"toptracks":{"track":[]}}""",
        "user.gettopartists" to """{"topartists":{"artist":[{"name":"C"}]}}""",
        "user.gettoptags" to """{"toptags":{"tag":[{"name":"Indie"}]}}""",
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val query = ex.requestURI.rawQuery.orEmpty().split('&')
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val body = answers[query["method"]]
            val bytes = (body ?: """{"error":3,"message":"Invalid method"}""").toByteArray()
            ex.sendResponseHeaders(if (body != null) 200 else 400, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
    }

    @Test
    fun recentPlaysWeighMoreThanOlderOnes() = runBlocking {
        val dir = File.createTempFile("taste", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
        val session = SessionPreferences(store, scope)
        session.saveCredentials("listener", "sk", "key1", "secret1")
        val http = OkHttpClient()
        InnerTubeMusicApi.baseUrl = "http://127.0.0.1:${server.address.port}/youtubei/v1/"
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(
            http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth,
            SettingsPreferences(store, ApplicationProvider.getApplicationContext()),
        )
        val api = NetworkModule.createLastFmRetrofit(http, "http://127.0.0.1:${server.address.port}/")
            .create(LastFmApiService::class.java)

        val profile = TasteProfileProvider(api, session, innerTube, auth).get()

        val affinity = profile.artistAffinity
        assertEquals(1.0, affinity.getValue("a"), 0.0)
        // One play each: the recent one weighs more than the old one.
        assertTrue(affinity.getValue("b") > affinity.getValue("d"))
        // Played a lot lately beats the all-time top artist not played lately.
        assertTrue(affinity.getValue("a") > affinity.getValue("c"))
        assertEquals(setOf("indie"), profile.topTags)
        assertEquals("A", profile.recentTracksRaw.first().artist)
    }
}
