package com.garvinor.app.data.ytmusic

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.playlist.AppleMusicPlaylistImporter
import com.garvinor.app.data.playlist.CsvPlaylistImporter
import com.garvinor.app.data.playlist.LikedSongsManager
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SpotifyPlaylistImporter
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.util.FileExportHelper
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Playlist sync and library playlists against a local stand-in for YouTube Music's playlist endpoints. */
@RunWith(RobolectricTestRunner::class)
class YtMusicSyncManagerTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val dir = File.createTempFile("ytsync", "").apply { delete(); mkdirs() }
    private val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11).allowMainThreadQueries().build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base = "http://127.0.0.1:${server.address.port}"
    private val requests = mutableListOf<String>()
    @Volatile private var editsFail = false
    private val prefs = YtMusicPreferences(store)
    private lateinit var repository: PlaylistRepository
    private lateinit var sync: YtMusicSyncManager
    private lateinit var library: YtMusicLibraryManager

    private fun row(videoId: String, setVideoId: String, title: String) = """
        {"musicResponsiveListItemRenderer": {"playlistItemData": {"videoId": "$videoId", "playlistSetVideoId": "$setVideoId"},
          "flexColumns": [
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$title"}]}}},
            {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [
              {"text": "Band", "navigationEndpoint": {"browseEndpoint": {"browseId": "UCband"}}}]}}}]}}"""

    private fun browse(body: String): String? = when {
        "FEmusic_liked_playlists" in body -> """{"contents": [{"musicTwoRowItemRenderer": {
            "title": {"runs": [{"text": "Gym"}]}, "subtitle": {"runs": [{"text": "Me"}, {"text": " • "}, {"text": "2 songs"}]},
            "navigationEndpoint": {"browseEndpoint": {"browseId": "VLPLgym"}}}}]}"""
        "VLPLgym" in body -> """{"contents": {"musicPlaylistShelfRenderer": {"contents": [
            ${row("aaaaaaaaaaa", "SET1", "One")}, ${row("bbbbbbbbbbb", "SET2", "Two")}]}}}"""
        else -> null
    }

    @Before
    fun setUp() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/youtubei/v1/")
            val body = exchange.requestBody.readBytes().decodeToString()
            synchronized(requests) { requests += "$path $body" }
            val (code, answer) = when {
                path == "playlist/create" -> 200 to """{"playlistId": "PLremote1"}"""
                path == "browse/edit_playlist" && editsFail -> 500 to "{}"
                path == "browse/edit_playlist" -> 200 to """{"status": "STATUS_SUCCEEDED"}"""
                path == "browse" && browse(body) != null -> 200 to browse(body)!!
                else -> 404 to "missing"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(prefs)
        val api = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context))
        val files = FileExportHelper(context)
        val dao = db.savedPlaylistDao()
        repository = PlaylistRepository(dao, files, PlaylistExportEvents(), PlaylistPublicMirror(dao, files), api)
        val spotifyPrefs = SpotifyPreferences(store)
        val spotifyAuth = SpotifyAuthRepository(http, spotifyPrefs, base, "$base/clienttoken", "$base/v1")
        val liked = LikedSongsManager(context, repository, scope, spotifyPrefs, spotifyAuth, SpotifyCanvas(http, spotifyAuth, spotifyPrefs))
        val imports = PlaylistImportManager(
            repository, liked, CsvPlaylistImporter(api),
            SpotifyPlaylistImporter(http, api, spotifyAuth), AppleMusicPlaylistImporter(http, api, base),
        )
        library = YtMusicLibraryManager(context, auth, prefs, api, imports, repository, scope)
        sync = YtMusicSyncManager(repository, api, auth, prefs, library, scope)
        runBlocking {
            auth.awaitLoadedConnection()
            auth.connect("SAPISID=abc; SID=def", "Me", null, null)
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
        scope.cancel()
        db.close()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
        dir.deleteRecursively()
    }

    private fun track(name: String, videoId: String) = GeneratedTrack(name, "Band", null, videoId)

    @Test
    fun firstSyncCreatesTheRemotePlaylistAndLaterOnesPushOnlyNewTracks() = runBlocking {
        val local = repository.savePlaylist("Road Trip", "", "custom", listOf(track("One", "aaaaaaaaaaa"), track("Two", "bbbbbbbbbbb")), null)

        val first = sync.syncNow("test") as SyncCompleted
        assertEquals(1, first.syncedPlaylists)
        val mapping = prefs.playlistMappings.first()[local.id]!!
        assertEquals("PLremote1", mapping.remotePlaylistId)
        assertEquals(listOf("aaaaaaaaaaa", "bbbbbbbbbbb"), mapping.videoIds)
        assertTrue(requests.any { it.startsWith("playlist/create") && "Road Trip" in it && "bbbbbbbbbbb" in it })

        repository.addTrack(local.id, track("Three", "ccccccccccc"), allowDuplicate = false)
        requests.clear()
        sync.syncNow("test")
        val edits = requests.filter { it.startsWith("browse/edit_playlist") }
        assertEquals(1, edits.size)
        assertTrue("ccccccccccc" in edits[0] && "aaaaaaaaaaa" !in edits[0] && "PLremote1" in edits[0])
        assertEquals(3, prefs.playlistMappings.first()[local.id]!!.videoIds.size)
    }

    @Test
    fun failedRemoteEditLeavesTheMappingAsItWas() = runBlocking {
        val local = repository.savePlaylist("Road Trip", "", "custom", listOf(track("One", "aaaaaaaaaaa")), null)
        sync.syncNow("test")
        val before = prefs.playlistMappings.first()[local.id]!!

        repository.addTrack(local.id, track("Two", "bbbbbbbbbbb"), allowDuplicate = false)
        editsFail = true
        val outcome = sync.syncNow("test") as SyncCompleted

        assertEquals(1, outcome.failedPlaylists)
        assertEquals(0, outcome.syncedPlaylists)
        assertEquals(before, prefs.playlistMappings.first()[local.id])
    }

    @Test
    fun failedRemovalAfterAnAddDoesNotAddTheSameTrackAgain() = runBlocking {
        val local = repository.savePlaylist("Road Trip", "", "custom", listOf(track("One", "aaaaaaaaaaa")), null)
        sync.syncNow("test")
        repository.addTrack(local.id, track("Two", "bbbbbbbbbbb"), allowDuplicate = false)
        repository.removeTrack(local.id, 0)
        requests.clear()

        // The remote copy can't be read back (404), so the removal fails after the add went through.
        assertEquals(1, (sync.syncNow("test") as SyncCompleted).failedPlaylists)
        sync.syncNow("test")
        assertEquals(1, requests.count { it.startsWith("browse/edit_playlist") && "bbbbbbbbbbb" in it })
    }

    @Test
    fun libraryPlaylistAddsOnlyNewTracksCopiesLocallyAndRemovesByItsSetVideoId() = runBlocking {
        library.refresh()
        val row = library.playlists.value.single()
        assertEquals(YtMusicLibraryManager.localIdFor("PLgym") to 2, row.id to row.remoteTrackCount)

        requests.clear()
        assertEquals(false, library.addTrack(row.id, track("One again", "aaaaaaaaaaa"), allowDuplicate = false))
        assertTrue(requests.none { it.startsWith("browse/edit_playlist") })
        assertEquals(true, library.addTrack(row.id, track("Three", "ccccccccccc"), allowDuplicate = false))
        assertTrue(requests.any { it.startsWith("browse/edit_playlist") && "ACTION_ADD_VIDEO" in it && "ccccccccccc" in it })

        val copy = library.makeLocal(row.id)!!
        assertEquals("Gym" to listOf("One", "Two"), copy.title to repository.getPlaylist(copy.id)!!.tracks.map { it.name })

        requests.clear()
        library.removeTrack(row.id, 1)
        assertTrue(requests.any { it.startsWith("browse/edit_playlist") && "ACTION_REMOVE_VIDEO" in it && "SET2" in it && "bbbbbbbbbbb" in it })
    }
}
