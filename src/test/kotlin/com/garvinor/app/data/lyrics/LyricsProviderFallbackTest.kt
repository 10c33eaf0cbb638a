package com.garvinor.app.data.lyrics

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** Real providers against a local stand-in server: a failing source hands over to the next one. */
class LyricsProviderFallbackTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val client = OkHttpClient()
    private val served = mutableListOf<String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val routes = mapOf(
            "/bini/identify" to (200 to """{"isrc":"usabc1234567","title":"Song"}"""),
            "/lrcred/s/USABC1234567.lrc" to (200 to "[00:01.00]From lrc.red\n[00:03.50]Second"),
            "/mirrorA/v2/lyrics/get" to (500 to "down"),
            "/mirrorB/v2/lyrics/get" to (
                200 to """{"lyrics":[{"time":1000,"duration":900,"syllabus":[
                    {"time":1000,"duration":400,"text":"Hel"},{"time":1400,"duration":500,"text":"lo "},
                    {"time":1900,"duration":300,"text":"you"}]}]}"""
                ),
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
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun lrcRedFindsTheIsrcThroughBiniAndFallsBackFromTtmlToLrc() = runBlocking {
        val api = LrcRedLyricsApi(client, BiniLyricsApi(client, "$base/bini"), "$base/lrcred")
        val (isrc, result) = api.fetchLyricsWithIsrc(title = "Song", artist = "Artist", durationSeconds = 200)!!
        assertEquals("usabc1234567", isrc)
        assertEquals(listOf(1_000L, 3_500L), result.lines.map { it.timeMs })
        assertEquals("lrc.red (Line-Sync)", result.sourceLabel)
        assertTrue("/lrcred/s/USABC1234567.ttml" in served)
    }

    @Test
    fun lyricsPlusTakesTheNextMirrorWhenOneFails() = runBlocking {
        val api = LyricsPlusLyricsApi(client, listOf("$base/mirrorA", "$base/mirrorB"))
        val line = api.fetchLyrics("Song", "Artist")!!.single()
        assertEquals("Hello you", line.text)
        assertEquals(listOf(1_000L, 1_900L), line.syllables.map { it.timeMs })
        // a source with nothing (unknown path: 404) is null, not an error
        assertNull(KugouLyricsApi(client, "$base/kugou").fetchLyrics("Song", "Artist", 200))
    }
}
