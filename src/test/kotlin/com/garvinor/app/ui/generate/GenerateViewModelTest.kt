package com.garvinor.app.ui.generate

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.artwork.ArtworkRepository
import com.garvinor.app.data.artwork.ITunesArtworkProvider
import com.garvinor.app.data.artwork.LastFmTrackInfoProvider
import com.garvinor.app.data.generate.GenerateRepository
import com.garvinor.app.data.generate.GenerationStatus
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
import com.garvinor.app.ui.common.StartMixMenuViewModel
import com.garvinor.app.util.FileExportHelper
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
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Create screen's view model on a local Last.fm that knows one tag and one track's similar tracks. */
@RunWith(RobolectricTestRunner::class)
class GenerateViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val query = (ex.requestURI.rawQuery.orEmpty() + "&" + ex.requestBody.readBytes().decodeToString())
                .split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            fun tracks(prefix: String) = (1..30).joinToString(",") { """{"name":"$prefix $it","artist":{"name":"Band $it"}}""" }
            val body = when {
                query["method"] == "tag.gettoptracks" && query["tag"] == "shoegaze" -> """{"tracks":{"track":[${tracks("Haze")}]}}"""
                query["method"] == "tag.gettoptracks" -> """{"tracks":{"track":[]}}"""
                query["method"] == "track.getsimilar" && query["track"] == "Seed Song" -> """{"similartracks":{"track":[${tracks("Like")}]}}"""
                else -> null
            }
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.write(bytes)
            }
            ex.close()
        }
        start()
    }
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11).allowMainThreadQueries().build()
    private val launcher = MixLauncher()
    private val playlists: PlaylistRepository
    private val viewModel: GenerateViewModel

    init {
        val base = "http://127.0.0.1:${server.address.port}"
        InnerTubeMusicApi.baseUrl = "$base/youtubei/v1/"
        val dir = File.createTempFile("create", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "prefs.preferences_pb") }
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val innerTube = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context))
        val lastFm = NetworkModule.createLastFmRetrofit(http, "$base/").create(LastFmApiService::class.java)
        val session = SessionPreferences(store, scope)
        runBlocking { session.saveCredentials("listener", "session-key", "api-key", "api-secret") }
        val files = FileExportHelper(context)
        playlists = PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), innerTube)
        val repository = GenerateRepository(
            lastFm, session, db.recommendationExclusionDao(), TasteProfileProvider(lastFm, session, innerTube, auth),
            playlists, ViewingProfileState(), innerTube, RelatedGraphRepository(innerTube, db.relatedGraphDao(), scope),
            db.songPlayStatsDao(), db.downloadedTrackDao(),
        )
        val artwork = ArtworkRepository(db.artworkCacheDao(), LastFmTrackInfoProvider(lastFm, session), ITunesArtworkProvider(http), innerTube, http)
        viewModel = GenerateViewModel_Factory.newInstance(repository, playlists, artwork, GenerationStatus(), launcher)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop(0)
        scope.cancel()
    }

    private fun awaitIdle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tagMixIsGeneratedAndSavedAsAPlaylist() {
        viewModel.selectMode(GenerateMode.TAG)
        viewModel.setTagInput("Shoegaze ")
        viewModel.setTrackCount(10)
        viewModel.generatePlaylist()
        awaitIdle { viewModel.uiState.value.savedPlaylistId != null }

        val state = viewModel.uiState.value
        assertEquals(10, state.generatedTracks.size)
        val saved = runBlocking { db.savedPlaylistDao().getAll() }.single()
        assertEquals(state.savedPlaylistId, saved.id)
        assertEquals("tag", saved.mode)
    }

    @Test
    fun startMixFromATrackMenuGeneratesFromThatSeed() {
        StartMixMenuViewModel(launcher).startMix("Seed Song", "Seed Band")
        awaitIdle { viewModel.uiState.value.savedPlaylistId != null }

        val state = viewModel.uiState.value
        assertEquals(GenerateMode.SIMILAR_TRACKS, state.selectedMode)
        assertEquals("Like", state.generatedTracks.first().name.substringBefore(' '))
        // The seed is used once: the nav host does not open Create again for it.
        assertNull(launcher.pendingSeed.value)
    }

    @Test
    fun aTagWithNoTracksShowsTheEmptyState() {
        viewModel.selectMode(GenerateMode.TAG)
        viewModel.setTagInput("nothing-here")
        viewModel.generatePlaylist()
        awaitIdle { viewModel.uiState.value.error != null }

        assertEquals("No tracks found", viewModel.uiState.value.error)
        assertNull(viewModel.uiState.value.savedPlaylistId)
    }
}
