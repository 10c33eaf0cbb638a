package com.garvinor.app.data.artwork

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArtworkProviderFallbackTest {
    private lateinit var server: HttpServer
    private val hits = Collections.synchronizedList(mutableListOf<String>())
    private var itunesBody = ""
    private val client = OkHttpClient()
    private val oldItunes = ArtworkHosts.itunesSearchUrl
    private val oldDeezer = ArtworkHosts.deezerSearchUrl

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/itunes") { ex ->
            hits += "itunes " + ex.requestURI.query
            val bytes = itunesBody.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        server.createContext("/deezer") { ex ->
            hits += "deezer " + ex.requestURI.query
            val bytes = """{"data":[{"album":{"cover_small":"x","cover_xl":"https://cdn.example/deezer-xl.jpg"}}]}""".toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        ArtworkHosts.itunesSearchUrl = "$base/itunes"
        ArtworkHosts.deezerSearchUrl = "$base/deezer"
    }

    @After
    fun stop() {
        server.stop(0)
        ArtworkHosts.itunesSearchUrl = oldItunes
        ArtworkHosts.deezerSearchUrl = oldDeezer
    }

    private fun chain(name: String, artist: String) = listOf(
        ArtworkSource("Apple Music") { delay(200); ITunesArtworkProvider(client).fetchArtworkUrl(name, artist) },
        ArtworkSource("Deezer") { client.searchDeezerArtwork(name, artist) },
    )

    @Test
    fun earlierProviderWinsAndLaterOnesFillGaps() = runBlocking {
        // iTunes answers later than Deezer but stands first, so its (upscaled) artwork wins.
        itunesBody = """{"results":[{"artworkUrl100":"https://cdn.example/a/100x100bb.jpg"}]}"""
        assertEquals(ArtworkHit("Apple Music", "https://cdn.example/a/600x600bb.jpg"), firstArtwork(chain("Song", "Band")))
        assertEquals(true, hits.any { it.startsWith("itunes ") && it.contains("term=Song Band") })

        // No iTunes match: Deezer's largest cover is used.
        itunesBody = """{"results":[]}"""
        assertEquals(ArtworkHit("Deezer", "https://cdn.example/deezer-xl.jpg"), firstArtwork(chain("Song", "Band")))
        assertEquals(true, hits.any { it == "deezer q=artist:\"Band\" track:\"Song\"&limit=1" })

        // Placeholders and failures from every source give nothing.
        val none = listOf(
            ArtworkSource("A") { "https://x/2a96cbd8b46e442fc41c2b86b821562f.png" },
            ArtworkSource("B") { null },
        )
        assertNull(firstArtwork(none))
    }
}
