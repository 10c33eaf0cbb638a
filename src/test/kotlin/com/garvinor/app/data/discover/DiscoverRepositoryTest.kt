package com.garvinor.app.data.discover

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.TasteProfileProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.network.LastFmApiService
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.repository.RelatedGraphRepository
import com.garvinor.app.data.repository.ViewingProfileState
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.di.NetworkModule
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discover queue from YouTube Music's home songs (a local stand-in); Last.fm has no key, so only that source answers. */
@RunWith(RobolectricTestRunner::class)
class DiscoverRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private fun row(n: Int, artist: String) = """{"musicResponsiveListItemRenderer": {
        "playlistItemData": {"videoId": "${"video%06d".format(n)}"},
        "flexColumns": [
          {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "Song $n"}]}}},
          {"musicResponsiveListItemFlexColumnRenderer": {"text": {"runs": [{"text": "$artist"}]}}}]}}"""

    // Ten home songs: four by Busy Artist, six by six other artists.
    private val home = (1..10).joinToString(",", """{"contents": [""", "]}") { n ->
        row(n, if (n <= 4) "Busy Artist" else "Artist $n")
    }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = if (ex.requestURI.path.endsWith("/browse")) home else null
            val bytes = (body ?: "").toByteArray()
            ex.sendResponseHeaders(if (body != null) 200 else 404, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) } else ex.close()
        }
        start()
    }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11)
        .allowMainThreadQueries()
        .build()

    @After
    fun tearDown() {
        db.close()
        server.stop(0)
        scope.cancel()
        InnerTubeMusicApi.baseUrl = InnerTubeMusicApi.DEFAULT_BASE_URL
    }

    @Test
    fun refillsSkipExclusionsRepeatsAndCapEachArtist() = runBlocking {
        InnerTubeMusicApi.baseUrl = "http://127.0.0.1:${server.address.port}/youtubei/v1/"
        val dir = File.createTempFile("discover", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(
            http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context),
        )
        val lastFm = NetworkModule.createLastFmRetrofit(http, "http://127.0.0.1:${server.address.port}/")
            .create(LastFmApiService::class.java)
        val session = SessionPreferences(store, scope)
        val files = FileExportHelper(context)
        val playlists = PlaylistRepository(
            db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube,
        )
        val taste = TasteProfileProvider(lastFm, session, innerTube, auth)
        val generate = GenerateRepository(
            lastFm, session, db.recommendationExclusionDao(), taste, playlists, ViewingProfileState(), innerTube,
            RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope), db.songPlayStatsDao(), db.downloadedTrackDao(),
        )
        val discover = DiscoverRepository(generate, taste, innerTube, auth)
        discover.excludeFromRecommendations("Song 6", "Artist 6")

        val first = discover.refillQueue(count = 4)
        assertEquals(4, first.size)
        val second = discover.refillQueue(count = 10)
        val all = first + second
        // Song 6 is excluded; Busy Artist gets two places per refill; nothing comes twice.
        assertTrue(all.none { it.name == "Song 6" })
        assertTrue(first.count { it.artist == "Busy Artist" } <= 2 && second.count { it.artist == "Busy Artist" } <= 2)
        assertEquals(all.size, all.map { it.key }.toSet().size)
        assertEquals(all, discover.cachedFeed)
        assertTrue(second.isNotEmpty())
    }
}
