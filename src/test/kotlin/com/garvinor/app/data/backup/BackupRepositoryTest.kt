package com.garvinor.app.data.backup

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.garvinor.app.data.local.db.AppDatabase
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import com.garvinor.app.data.local.db.SavedPlaylistEntity
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import com.garvinor.app.di.DatabaseModule
import com.garvinor.app.util.FileExportHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackupRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val file = File.createTempFile("backup", ".preferences_pb").apply { delete() }
    private val dataStore = PreferenceDataStoreFactory.create(scope = scope) { file }
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(app)
    private val playlists = DatabaseModule.provideSavedPlaylistDao(db)
    private val exclusions = DatabaseModule.provideRecommendationExclusionDao(db)
    private val repository = BackupRepository(
        dataStore, playlists, exclusions, PlaylistPublicMirror(playlists, FileExportHelper(app)),
    )

    @After
    fun tearDown() {
        db.close()
        scope.cancel()
        file.delete()
    }

    @Test
    fun backupRestoresPlaylistsSettingsAndExclusions() = runBlocking {
        dataStore.edit {
            it[stringPreferencesKey("lw_app_language")] = "en"
            it[booleanPreferencesKey("lw_flag")] = true
            it[intPreferencesKey("lw_count")] = 7
            it[stringSetPreferencesKey("lw_set")] = setOf("a", "b")
        }
        playlists.upsert(SavedPlaylistEntity(1, "Mix", "sub", "discover", "[]", 100, customCoverUri = "c", isPinned = true))
        exclusions.insert(RecommendationExclusionEntity("song|band", 50, "Song", "Band"))
        val text = repository.export("phone")

        dataStore.edit { it.clear(); it[stringPreferencesKey("lw_app_language")] = "de"; it[stringPreferencesKey("lw_kept")] = "k" }
        playlists.deleteById(1)
        exclusions.deleteAll()

        assertEquals(RestoreResult.Success(playlistCount = 1, exclusionCount = 1), repository.restore(text))
        val prefs = dataStore.data.first().asMap().mapKeys { it.key.name }
        assertEquals("en", prefs["lw_app_language"])
        assertEquals(true, prefs["lw_flag"])
        assertEquals(7, prefs["lw_count"])
        assertEquals(setOf("a", "b"), prefs["lw_set"])
        assertEquals("k", prefs["lw_kept"])
        assertEquals(
            listOf(SavedPlaylistEntity(1, "Mix", "sub", "discover", "[]", 100, customCoverUri = "c", isPinned = true)),
            playlists.getAll(),
        )
        assertEquals(listOf(RecommendationExclusionEntity("song|band", 50, "Song", "Band")), exclusions.getAll())
    }

    @Test
    fun damagedForeignOrNewerFilesChangeNothing() = runBlocking {
        val text = repository.export("phone")
        assertEquals(RestoreResult.InvalidFile, repository.restore(text.dropLast(text.length / 2)))
        assertEquals(RestoreResult.InvalidFile, repository.restore("""{"type":"lastwave-playlists","schema":4}"""))
        assertEquals(
            RestoreResult.UnsupportedSchema,
            repository.restore(text.replace("\"schemaVersion\": 8", "\"schemaVersion\": 9")),
        )
        assertTrue(playlists.getAll().isEmpty())
    }
}
