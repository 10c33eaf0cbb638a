package com.garvinor.app.data.canvas

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.network.NetworkMonitor
import com.garvinor.app.data.spotify.CanvasRequest
import com.garvinor.app.data.spotify.CanvasResponse
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.playback.PlayableTrack
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The player's Canvas: CanvasRepository asks SpotifyCanvas, against a local Spotify that answers the protobuf Canvas request. */
@OptIn(ExperimentalSerializationApi::class)
@RunWith(RobolectricTestRunner::class)
class CanvasRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("canvas", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    private val asked = CopyOnWriteArrayList<String>()

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        dir.deleteRecursively()
    }

    @Test
    fun aTrackGetsTheCanvasOfItsClosestSearchMatchOnceAndATrackWithoutMatchNone() = runBlocking {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val query = exchange.requestURI.query.orEmpty()
            val authorized = exchange.requestHeaders.getFirst("Authorization") == "Bearer tok"
            val (code, answer) = when {
                path == "/get_access_token" ->
                    200 to """{"accessToken": "tok", "accessTokenExpirationTimestampMs": 4102444800000}""".toByteArray()
                !authorized -> 401 to ByteArray(0)
                path == "/v1/search" && "track:Night Ferry artist:Harbor Lights" in query -> 200 to """{"tracks": {"items": [
                    {"id": "long", "name": "Night Ferry", "duration_ms": 300000, "artists": [{"name": "Harbor Lights"}]},
                    {"id": "short", "name": "Night Ferry", "duration_ms": 29000, "artists": [{"name": "Harbor Lights"}]}]}}""".toByteArray()
                path == "/v1/search" -> 200 to """{"tracks": {"items": []}}""".toByteArray()
                path == "/canvases" -> {
                    val uris = ProtoBuf.decodeFromByteArray(CanvasRequest.serializer(), exchange.requestBody.readBytes()).tracks.map { it.trackUri }
                    asked += uris
                    200 to ProtoBuf.encodeToByteArray(CanvasResponse.serializer(), CanvasResponse(uris.map {
                        CanvasResponse.CanvasItem(canvasUrl = "$base/video/${it.substringAfterLast(':')}.mp4", trackUri = it)
                    }))
                }
                else -> 404 to ByteArray(0)
            }
            exchange.sendResponseHeaders(code, if (answer.isEmpty()) -1 else answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // The phone is online (Robolectric's network has no capabilities of its own).
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        val http = OkHttpClient()
        val prefs = SpotifyPreferences(store)
        prefs.saveSpdc("cookie")
        prefs.setCanvasEnabled(true)
        val auth = SpotifyAuthRepository(http, prefs, base, "$base/clienttoken", "$base/v1")
        val canvas = CanvasRepository(http, NetworkMonitor(context), SpotifyCanvas(http, auth, prefs, "$base/canvases"))
        val track = PlayableTrack("Night Ferry", "Harbor Lights", durationMs = 28_000)

        assertEquals("$base/video/short.mp4", canvas.canvasFor(track, allowCellular = true))
        assertEquals("$base/video/short.mp4", canvas.canvasFor(track, allowCellular = true))
        assertEquals(listOf("spotify:track:short"), asked)
        assertNull(canvas.canvasFor(PlayableTrack("Unknown Song", "Nobody"), allowCellular = true))
        assertEquals(1, asked.size)
    }
}
