package com.garvinor.app.data.playlist

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.util.FileExportHelper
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Imports against a local stand-in for YouTube Music search and the Spotify Web API. */
@RunWith(RobolectricTestRunner::class)
class PlaylistImportManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("imports", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11).allowMainThreadQueries().build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    private val http = OkHttpClient()
    private val spotifyPrefs = SpotifyPreferences(store)
    private val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
    private lateinit var manager: PlaylistImportManager
    private lateinit var repository: PlaylistRepository

    /** One search row; the stand-in knows only "Hello, World" by The Band. */
    private fun song(videoId: String, title: String, artist: String) = """
        {"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "$videoId"},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Song"}, {"text": " • "},
              {"text": "$artist", "navigationEndpoint": {"browseEndpoint": {"browseId": "UCx"}}}]}}}]}}"""

    private fun searchAnswer(body: String): String {
        val row = if ("Hello, World" in body) song("vid1", "Hello, World", "The Band") else song("vid9", "Totally Different", "Other")
        return """{"contents": {"tabbedSearchResultsRenderer": {"tabs": [{"tabRenderer": {"content": {"sectionListRenderer": {"contents": [
            {"musicShelfRenderer": {"contents": [$row]}}]}}}}]}}}"""
    }

    private fun start() {
        val spotifyTracks = """{"items": [
            {"track": {"id": "t1", "name": "Hello, World", "artists": [{"name": "The Band"}], "album": {"name": "First"}}},
            {"track": null},
            {"track": {"id": "t2", "name": "Lost Song", "artists": [{"name": "Nobody Known"}]}}], "next": null}"""
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes().decodeToString()
            val authorized = exchange.requestHeaders.getFirst("Authorization") == "Bearer tok"
            val (code, answer) = when {
                path == "/youtubei/v1/search" -> 200 to searchAnswer(body)
                path == "/get_access_token" && exchange.requestHeaders.getFirst("Cookie") == "sp_dc=cookie" ->
                    200 to """{"accessToken": "tok", "accessTokenExpirationTimestampMs": 4102444800000, "isAnonymous": false}"""
                path.startsWith("/v1/") && !authorized -> 401 to "{}"
                path == "/v1/playlists/37i9dQZF1DXcBWIGoYBM5M" -> 200 to """{"name": "Road Trip"}"""
                path == "/v1/playlists/37i9dQZF1DXcBWIGoYBM5M/tracks" || path == "/v1/me/tracks" -> 200 to spotifyTracks
                else -> 404 to "missing"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val api = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context))
        val files = FileExportHelper(context)
        val dao = db.savedPlaylistDao()
        repository = PlaylistRepository(dao, files, PlaylistExportEvents(), PlaylistPublicMirror(dao, files), api)
        val liked = LikedSongsManager(context, repository, scope, spotifyPrefs, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs))
        manager = PlaylistImportManager(
            repository, liked, CsvPlaylistImporter(api),
            SpotifyPlaylistImporter(http, api, spotifyAuth), AppleMusicPlaylistImporter(http, api, base),
        )
    }

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    @Test
    fun csvFileWithQuotedFieldsHeaderAndABadRowBecomesAPlaylist() = runBlocking {
        start()
        val csv = "\"Track Name\",\"Artist Name(s)\",\"Album Name\"\n" +
            "\"Hello, World\",\"The Band\",\"First \"\"Album\"\"\"\n" +
            ",Nobody,\n" +
            "Other Song,Someone,\n"
        val (playlist, result) = manager.importCsvStream(csv.byteInputStream(), "My_Mix.csv")

        assertEquals("My Mix", playlist.title)
        assertEquals("CSV Import • 2 tracks (1 matched)", playlist.subtitle)
        // The row without a title counts but is dropped; the unmatched row is kept without a video.
        assertEquals(3, result.totalRows)
        assertEquals(listOf("Hello, World" to "vid1", "Other Song" to ""), playlist.tracks.map { it.name to it.url })
        assertEquals("First \"Album\"", playlist.tracks[0].album)
        assertEquals(listOf("Other Song"), result.unmatched.map { it.title })
    }

    @Test
    fun spotifyPlaylistImportMatchesTracksAndReportsTheUnmatched() = runBlocking {
        start()
        spotifyPrefs.saveSpdc("sp_dc=cookie; path=/")
        val (playlist, result) = manager.importSpotifyPlaylist("https://open.spotify.com/playlist/37i9dQZF1DXcBWIGoYBM5M?si=x")

        assertEquals("Road Trip", playlist.title)
        assertEquals(1, result.matchedCount)
        assertEquals(listOf(ExternalTrackRow("Lost Song", "Nobody Known")), result.unmatched)
        assertEquals(listOf("vid1", ""), playlist.tracks.map { it.url })
        // The exchanged token is kept for the next call.
        assertEquals("tok", spotifyPrefs.getPersonalToken())
    }

    @Test
    fun spotifySavedTracksGoIntoLikedSongsOnce() = runBlocking {
        start()
        spotifyPrefs.saveSpdc("cookie")
        assertEquals(2, manager.importSpotifyLikedSongs())
        // Oldest first, so Spotify's newest like ends last; a second import adds nothing.
        assertEquals(listOf("Lost Song", "Hello, World"), repository.getLikedSongs()!!.tracks.map { it.name })
        assertEquals(0, manager.importSpotifyLikedSongs())
    }
}
