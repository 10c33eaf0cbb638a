package com.garvinor.app.data.playlist

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.local.SettingsPreferences
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.InnerTubeXStreamExtractor
import com.garvinor.app.data.music.YouTubeStreamExtractor
import com.garvinor.app.data.ytmusic.YtMusicAuthManager
import com.garvinor.app.data.ytmusic.YtMusicPreferences
import com.garvinor.app.util.FileExportHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import com.garvinor.app.data.local.db.SavedPlaylistEntity
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(AppDatabase.MIGRATION_10_11)
        .allowMainThreadQueries()
        .build()
    private val repository = run {
        val dir = File.createTempFile("playlists", "").apply { delete(); mkdirs() }
        val store = PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            File(dir, "prefs.preferences_pb")
        }
        val http = OkHttpClient()
        val auth = YtMusicAuthManager(YtMusicPreferences(store))
        val api = InnerTubeMusicApi(
            http, YouTubeStreamExtractor(http), InnerTubeXStreamExtractor(auth), auth,
            SettingsPreferences(store, context),
        )
        val files = FileExportHelper(context)
        val dao = db.savedPlaylistDao()
        PlaylistRepository(dao, files, PlaylistExportEvents(), PlaylistPublicMirror(dao, files), api)
    }

    @After
    fun tearDown() = db.close()

    private fun track(n: Int) = GeneratedTrack("Song $n", "Artist", null, "vid$n")

    @Test
    fun movesAndRemovesTracksAndDeletesPlaylist() = runBlocking {
        val id = repository.ensureLikedSongs().id
        (1..4).forEach { repository.addTrack(id, track(it), allowDuplicate = false) }
        // The same song is not added twice unless asked.
        assertEquals(4, repository.addTrack(id, track(2), allowDuplicate = false)!!.tracks.size)

        repository.moveTrack(id, 0, 2)
        assertEquals(listOf("Song 2", "Song 3", "Song 1", "Song 4"), repository.getPlaylist(id)!!.tracks.map { it.name })

        repository.removeTrack(id, 1)
        repository.removeTrack(id, 9)
        assertEquals(listOf("Song 2", "Song 1", "Song 4"), repository.getLikedSongs()!!.tracks.map { it.name })

        repository.delete(id)
        assertEquals(emptyList<SavedPlaylist>(), repository.getAll())
    }

    @Test
    fun unreadableStoredTracksOutliveAnEdit() = runBlocking {
        db.savedPlaylistDao().upsert(SavedPlaylistEntity(7, "Old", "", "custom", "not json", 1L))
        repository.renamePlaylist("New", 7)
        repository.addTrack(7, track(1), allowDuplicate = false)
        val stored = db.savedPlaylistDao().getById(7)!!
        assertEquals("New" to "not json", stored.title to stored.tracksJson)
    }
}
