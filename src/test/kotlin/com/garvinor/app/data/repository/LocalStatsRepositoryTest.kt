package com.garvinor.app.data.repository

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.DownloadedTrackEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.playlist.PlaylistExportEvents
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.util.FileExportHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalStatsRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11).allowMainThreadQueries().build()
    private val playlists = run {
        val dir = File.createTempFile("stats", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(dir, "prefs.preferences_pb")
        }
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val api = InnerTubeMusicApi(http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth, SettingsPreferences(store, context))
        val files = FileExportHelper(context)
        PlaylistRepository(db.savedPlaylistDao(), files, PlaylistExportEvents(), PlaylistPublicMirror(db.savedPlaylistDao(), files), api)
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun libraryCountsSongsArtistsAndAlbumsAcrossPlaylistsAndDownloads() = runBlocking {
        val song = GeneratedTrack("Hit", "The Band", null, "abcdefghijk", "First")
        playlists.savePlaylist("Mix", "", "custom", listOf(song, GeneratedTrack("Other", "Solo", null)), null)
        playlists.ensureLikedSongs().let { playlists.addTrack(it.id, song.copy(name = "HIT"), allowDuplicate = false) }
        db.downloadedTrackDao().insert(
            DownloadedTrackEntity(title = "Hit", artist = "The Band", album = "First", filePath = "/x.flac",
                fileSizeBytes = 1, formatBadge = "FLAC", durationMs = 1, downloadedAtMillis = 5),
        )

        val local = LocalStatsRepository(playlists, db.downloadedTrackDao()).loadStats()
        assertEquals(HomeStats(scrobbles = 4, trackCount = 2, artistCount = 2, albumCount = 1), local.stats)
        // "Hit" is kept three times (letter case aside): it leads, with its video id.
        assertEquals(listOf("hit" to 3, "other" to 1), local.topTracks.map { it.name.lowercase() to it.playCount })
        assertEquals("abcdefghijk", local.topTracks.first().videoId)
        assertEquals(listOf("The Band" to 3L, "Solo" to 1L), local.topArtists.map { it.name to it.playCount })
        assertEquals(listOf("First" to 3L), local.topAlbums.map { it.name to it.playCount })
        assertEquals(listOf("Hit"), local.recentTracks.map { it.name })
    }
}
