package com.garvinor.app.data.generate

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.local.SessionPreferences
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.RelatedGraphEdgeEntity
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

/** A seeded mix on in-memory Room, with the seed's radio in the related graph and every outside service answering 404. */
@RunWith(RobolectricTestRunner::class)
class GenerateRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            ex.sendResponseHeaders(404, -1)
            ex.close()
        }
        start()
    }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11)
        .allowMainThreadQueries()
        .build()
    private val repository = run {
        InnerTubeMusicApi.baseUrl = "http://127.0.0.1:${server.address.port}/youtubei/v1/"
        val dir = File.createTempFile("generate", "").apply { delete(); mkdirs() }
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
        GenerateRepository(
            lastFm, session, db.recommendationExclusionDao(), TasteProfileProvider(lastFm, session, innerTube, auth),
            playlists, ViewingProfileState(), innerTube, RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope),
            db.songPlayStatsDao(), db.downloadedTrackDao(),
        )
    }

    @After
    fun tearDown() {
        db.close()
        server.stop(0)
        scope.cancel()
    }

    @Test
    fun seededMixLeavesOutExclusionsAndKeepsItsLength() = runBlocking {
        val seedId = "seedVideo01"
        val now = System.currentTimeMillis()
        db.relatedGraphDao().upsertAll((1..14).map { n ->
            RelatedGraphEdgeEntity(
                sourceVideoId = seedId, relatedVideoId = "related%04d".format(n) + "x",
                title = "Song $n", artist = "Artist $n", firstSeenAtMillis = now, lastSeenAtMillis = now,
            )
        })
        repository.excludeFromRecommendations("Song 3", "Artist 3")
        repository.excludeFromRecommendations("Song 7", "Artist 7")
        val seed = GeneratedTrack("Seed", "Seed Artist", null, "https://music.youtube.com/watch?v=$seedId")

        val mix = repository.generateMixFromSeeds(10, {}, listOf(seed))
        assertEquals(10, mix.size)
        assertTrue(mix.none { it.name == "Song 3" || it.name == "Song 7" || it.name == "Seed" })
        assertEquals(mix.size, mix.map { it.key }.toSet().size)

        // Asked for more than the sources hold: every allowed track once, nothing excluded.
        val long = repository.generateMixFromSeeds(20, {}, listOf(seed))
        assertEquals(12, long.size)
        assertTrue(long.none { it.name == "Song 3" || it.name == "Song 7" })
    }
}
