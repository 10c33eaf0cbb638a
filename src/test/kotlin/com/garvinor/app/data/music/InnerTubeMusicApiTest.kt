package com.garvinor.app.data.music

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SettingsPreferences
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
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InnerTubeMusicApiTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("innertube", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val requests = mutableListOf<String>()
    private lateinit var api: InnerTubeMusicApi

    /** Answers each InnerTube path with the given JSON, 404 otherwise. */
    private fun serve(responses: Map<String, String>) {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/youtubei/v1/").removePrefix("/")
            synchronized(requests) { requests += path + " " + exchange.requestBody.readBytes().decodeToString() }
            val body = responses[path]
            val bytes = (body ?: "not found").toByteArray()
            exchange.sendResponseHeaders(if (body != null) 200 else 404, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @Before
    fun setUp() {
        InnerTubeMusicApi.baseUrl = "http://127.0.0.1:${server.address.port}/youtubei/v1/"
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        api = InnerTubeMusicApi(
            http,
            YouTubeStreamExtractor(http),
            InnerTubeXStreamExtractor(auth),
            auth,
            SettingsPreferences(store, ApplicationProvider.getApplicationContext()),
        )
    }

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    private fun songRow(videoId: String?, title: String, artist: String, album: String?, duration: String?) = """
        {"musicResponsiveListItemRenderer": {
          ${if (videoId != null) """"playlistItemData": {"videoId": "$videoId"},""" else ""}
          "thumbnail": {"musicThumbnailRenderer": {"thumbnail": {"thumbnails": [
            {"url": "https://img.example/$title-small.jpg"}, {"url": "https://img.example/$title-large.jpg"}]}}},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [
              {"text": "Song"}, {"text": " • "},
              {"text": "$artist", "navigationEndpoint": {"browseEndpoint": {"browseId": "UCartist"}}}
              ${if (album != null) """, {"text": " • "}, {"text": "$album", "navigationEndpoint": {"browseEndpoint": {"browseId": "MPREalbum"}}}""" else ""}
              ${if (duration != null) """, {"text": " • "}, {"text": "$duration"}""" else ""}
            ]}}}
          ]}}
    """

    @Test
    fun searchAndBrowseResponsesParseIntoTracks() = runBlocking {
        val search = """{"contents": {"tabbedSearchResultsRenderer": {"tabs": [{"tabRenderer": {"content": {"sectionListRenderer": {"contents": [
            {"musicShelfRenderer": {"contents": [
              ${songRow("vid1", "First Song", "Artist One", "Album One", "3:45")},
              ${songRow("vid2", "Second Song", "Artist Two", null, null)},
              ${songRow(null, "No Id Song", "Artist Three", null, "2:00")},
              ${songRow("vid1", "First Song", "Artist One", "Album One", "3:45")}
            ]}}]}}}}]}}}"""
        val playlist = """{"header": {"musicResponsiveHeaderRenderer": {
              "title": {"runs": [{"text": "Road Trip"}]},
              "straplineTextOne": {"runs": [{"text": "Someone"}]}}},
            "contents": {"musicPlaylistShelfRenderer": {"contents": [
              ${songRow("vid3", "Third Song", "Artist Three", "Album Three", "1:02:03")}
            ]}}}"""
        serve(mapOf("search" to search, "browse" to playlist))

        val songs = api.searchSongs("first song", limit = 10)
        // The row without a video id is skipped and the repeated row is kept once.
        assertEquals(listOf("vid1", "vid2"), songs.map { it.videoId })
        assertEquals(YouTubeMusicTrack("vid1", "First Song", "Artist One", "Album One", "https://img.example/First Song-large.jpg", 225), songs[0])
        // Missing album and duration stay null.
        assertNull(songs[1].album)
        assertNull(songs[1].durationSeconds)
        assertEquals("Artist Two", songs[1].artist)

        val result = api.fetchPlaylist("PLroad")!!
        assertEquals("Road Trip", result.title)
        assertEquals("Someone", result.author)
        assertEquals(listOf("vid3"), result.tracks.map { it.videoId })
        assertEquals(3723, result.tracks.single().durationSeconds)
        // A bare playlist id is browsed with the "VL" prefix.
        assert(requests.any { it.startsWith("browse ") && it.contains("\"browseId\":\"VLPLroad\"") })
    }

    @Test
    fun playlistCardsNameTheirOwnerRatherThanTheirType() {
        val card = Json.parseToJsonElement("""{"musicTwoRowItemRenderer": {
              "title": {"runs": [{"text": "Road Trip"}]},
              "subtitle": {"runs": [{"text": "Playlist"}, {"text": " • "}, {"text": "Someone"}, {"text": " • "}, {"text": "20 songs"}]},
              "navigationEndpoint": {"browseEndpoint": {"browseId": "VLPLroad"}}}}""")
        val summary = api.parsePlaylistSummaries(card).single()
        assertEquals("PLroad", summary.id)
        assertEquals("Someone", summary.author)
    }

    @Test
    fun audioStreamChoiceAmongFormats() = runBlocking {
        val player = """{
          "playabilityStatus": {"status": "OK"},
          "streamingData": {
            "formats": [{"itag": 18, "url": "https://m.example/18", "mimeType": "video/mp4; codecs=\"avc1, mp4a\"", "bitrate": 500000}],
            "adaptiveFormats": [
              {"itag": 137, "url": "https://m.example/137", "mimeType": "video/mp4; codecs=\"avc1\"", "bitrate": 4000000},
              {"itag": 140, "url": "https://m.example/140", "mimeType": "audio/mp4; codecs=\"mp4a.40.2\"", "bitrate": 130000},
              {"itag": 251, "url": "https://m.example/251", "mimeType": "audio/webm; codecs=\"opus\"", "bitrate": 150000},
              {"itag": 774, "signatureCipher": "s=abc", "mimeType": "audio/webm; codecs=\"opus\"", "bitrate": 260000},
              {"itag": 139, "url": "https://m.example/139", "mimeType": "audio/mp4; codecs=\"mp4a.40.5\"", "bitrate": 50000}
            ]}}"""
        val response = Json.parseToJsonElement(player).jsonObject
        val streams = YouTubePlayerClient.parseAudioStreams("vid", response, YouTubePlayerClient.IOS)
        // Video-only and ciphered formats are dropped; the muxed format stays as a last resort.
        assertEquals(listOf(140, 251, 139, 18), streams.map { it.itag })
        assertEquals(251, YouTubePlayerClient.chooseAudioStream(streams)?.itag)
        assertEquals(251, YouTubePlayerClient.chooseAudioStream(streams, networkMetered = true)?.itag)
        val withoutOpus = streams.filter { it.itag != 251 }
        assertEquals(140, YouTubePlayerClient.chooseAudioStream(withoutOpus, networkMetered = true)?.itag)
        // Only the muxed format left: it is used.
        assertEquals(18, YouTubePlayerClient.chooseAudioStream(streams.filter { !it.isAdaptive })?.itag)

        val blocked = Json.parseToJsonElement("""{"playabilityStatus": {"status": "LOGIN_REQUIRED", "reason": "Sign in"}}""").jsonObject
        val error = runCatching { YouTubePlayerClient.parseAudioStreams("vid", blocked, null) }.exceptionOrNull()
        assertEquals("LOGIN_REQUIRED", (error as PlayabilityException).status)

        // Through the real resolver: the player answer from the local server, the chosen url probed there.
        val local = "http://127.0.0.1:${server.address.port}/media"
        serve(mapOf("player" to player.replace("https://m.example", local), "media/251" to "audio"))
        val resolved = api.resolveAudioStream("vid")
        assertEquals(251, resolved.itag)
        assertEquals("$local/251", resolved.url)
        assertEquals(resolved, api.peekCachedStream("vid"))
    }
}
