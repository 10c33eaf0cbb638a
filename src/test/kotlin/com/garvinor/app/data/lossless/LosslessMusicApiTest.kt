package com.garvinor.app.data.lossless

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.HttpAddonConfig
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.plugin.ModuleCrypto
import com.garvinor.app.data.plugin.ModuleManager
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LosslessMusicApiTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("lossless", "").apply { delete(); mkdirs() }
    private val settings = SettingsPreferences(
        PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") },
        context,
    )
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val streamRequests = mutableListOf<String>()

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        dir.deleteRecursively()
    }

    private fun track(id: Int, title: String, artist: String, duration: Int, hires: Boolean) =
        """{"id":$id,"title":"$title","duration":$duration,"performer":{"name":"$artist"},"album":{"title":"LP"},"hires":$hires}"""

    @Test
    fun addonPicksTheMatchingRecordingAndFallsBackFromAtmos() = runBlocking {
        server.createContext("/api/search") { exchange ->
            val items = listOf(
                track(1, "Song", "Other Band", 200, true),
                track(2, "Song (Live)", "Band", 320, true),
                track(3, "Song", "Band", 201, false),
                track(4, "Song", "Band", 199, true),
            ).joinToString(",")
            val body = """{"success":true,"results":{"tracks":{"items":[$items]}}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/api/stream") { exchange ->
            val query = exchange.requestURI.query
            synchronized(streamRequests) { streamRequests += query }
            val id = Regex("track_id=(\\d+)").find(query)!!.groupValues[1]
            val quality = Regex("quality=(\\d+)").find(query)!!.groupValues[1].toInt()
            val format = if (quality == 28) 27 else quality
            val body = """{"success":true,"data":{"url":"http://files/$id.flac","format_id":$format,"bit_depth":24,"sampling_rate":96.0}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        settings.setHttpAddons(listOf(HttpAddonConfig("a1", "http://127.0.0.1:${server.address.port}", "Stand-in")))
        val api = LosslessMusicApi(OkHttpClient(), ModuleManager(context, ModuleCrypto()), NativeSecrets(context), settings)

        // The other artist and the live take (120 s too long) are passed over; the hi-res studio take wins.
        val stream = api.resolveStream("Song", "Band feat. Guest", 200, "LP", 28, emptySet(), isDownload = true)!!
        assertEquals("4", stream.trackId)
        assertEquals(27, stream.formatId)
        assertEquals(96_000, stream.samplingRate)
        assertEquals("Stand-in", stream.sourceName)
        // Atmos (28) found nothing, so the same search ran again at 27, for download.
        assertEquals(true, streamRequests.any { it.contains("quality=27") && it.contains("download=1") })

        // An excluded URL moves on to the next candidate.
        assertEquals("3", api.resolveStream("Song", "Band", 200, null, 27, setOf("http://files/4.flac"), false)?.trackId)
        assertNull(api.resolveStream("Song", "Band", 200, null, -1, emptySet(), false))
    }

    @Test
    fun racingAddonsPreferTheHigherFormatToAHigherRate() = runBlocking {
        for ((addon, stream) in listOf("hires" to "27,\"bit_depth\":24,\"sampling_rate\":88.2", "standard" to "7,\"bit_depth\":24,\"sampling_rate\":96.0")) {
            server.createContext("/$addon/api/search") { reply(it, """{"success":true,"results":{"tracks":{"items":[${track(1, "Song", "Band", 200, true)}]}}}""") }
            server.createContext("/$addon/api/stream") { reply(it, """{"success":true,"data":{"url":"http://files/$addon.flac","format_id":$stream}}""") }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        settings.setHttpAddons(listOf(HttpAddonConfig("a1", "$base/standard", "Standard"), HttpAddonConfig("a2", "$base/hires", "Hi-res")))
        val api = LosslessMusicApi(OkHttpClient(), ModuleManager(context, ModuleCrypto()), NativeSecrets(context), settings)

        assertEquals("http://files/hires.flac", api.resolveStream("Song", "Band", 200, "LP", 27, emptySet(), false)?.url)
    }

    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, json: String) {
        val body = json.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
