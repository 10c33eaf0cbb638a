package com.garvinor.app.data.backup

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.garvinor.app.data.local.db.RecommendationExclusionDao
import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import com.garvinor.app.data.local.db.SavedPlaylistDao
import com.garvinor.app.data.local.db.SavedPlaylistEntity
import com.garvinor.app.data.playlist.PlaylistPublicMirror
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

/**
 * Writes and restores full backups ([BackupFile]) of the shared preferences DataStore, the saved
 * playlists and the recommendation exclusions.
 */
@Singleton
class BackupRepository @Inject constructor(
    private val preferences: DataStore<Preferences>,
    private val savedPlaylistDao: SavedPlaylistDao,
    private val recommendationExclusionDao: RecommendationExclusionDao,
    private val playlistPublicMirror: PlaylistPublicMirror,
) {
    val json: Json = Json {
        // Lets files carrying extra fields still decode.
        ignoreUnknownKeys = true
        // Writes fields even when they hold default values.
        encodeDefaults = true
        prettyPrint = true
    }

    /** The backup as JSON text, named [backupName]; the current settings snapshot is taken once. */
    suspend fun export(backupName: String): String {
        val prefs = preferences.data.first()
        val playlists = savedPlaylistDao.getAll()
        val exclusions = recommendationExclusionDao.getAll()

        val stringPrefs: MutableMap<String, String> = mutableMapOf()
        val booleanPrefs: MutableMap<String, Boolean> = mutableMapOf()
        val intPrefs: MutableMap<String, Int> = mutableMapOf()
        val longPrefs: MutableMap<String, Long> = mutableMapOf()
        val stringSetPrefs: MutableMap<String, List<String>> = mutableMapOf()

        // Each value is sorted into a map by its runtime type; a value of any other type is not
        // exported.
        for ((key, value) in prefs.asMap()) {
            val name = key.name
            when (value) {
                is Boolean -> booleanPrefs[name] = value
                is String -> stringPrefs[name] = value
                is Set<*> -> stringSetPrefs[name] = value.filterIsInstance<String>()
                is Long -> longPrefs[name] = value
                is Int -> intPrefs[name] = value
            }
        }

        val backupFile = BackupFile(
            createdAtMillis = System.currentTimeMillis(),
            name = backupName,
            prefs = BackupPrefsSnapshot(
                stringPrefs = stringPrefs,
                booleanPrefs = booleanPrefs,
                intPrefs = intPrefs,
                longPrefs = longPrefs,
                stringSetPrefs = stringSetPrefs,
            ),
            playlists = playlists.map {
                BackupPlaylistSnapshot(
                    it.id,
                    it.title,
                    it.subtitle,
                    it.mode,
                    it.tracksJson,
                    it.createdAtMillis,
                    it.discoverSignature,
                    it.customCoverUri,
                    it.isPinned,
                )
            },
            exclusions = exclusions.map {
                BackupRecommendationExclusionSnapshot(
                    it.trackKey,
                    it.excludedAtMillis,
                    it.trackName,
                    it.artistName,
                )
            },
        )
        return json.encodeToString(BackupFile.serializer(), backupFile)
    }

    /**
     * Restores [content]: settings keys in the file overwrite the stored ones (others are kept),
     * playlists and exclusions are upserted, then the public playlist mirror is rewritten.
     * Content that is not a backup, or is from a newer schema, changes nothing.
     */
    suspend fun restore(content: String): RestoreResult {
        val backup = try {
            json.decodeFromString(BackupFile.serializer(), content)
        } catch (e: Exception) {
            return RestoreResult.InvalidFile
        }
        if (backup.type != BACKUP_TYPE) return RestoreResult.InvalidFile
        if (backup.schemaVersion > SCHEMA_VERSION) return RestoreResult.UnsupportedSchema
        return try {
            preferences.edit { prefs ->
                backup.prefs.stringPrefs.forEach { (k, v) -> prefs[stringPreferencesKey(k)] = v }
                backup.prefs.booleanPrefs.forEach { (k, v) -> prefs[booleanPreferencesKey(k)] = v }
                backup.prefs.intPrefs.forEach { (k, v) -> prefs[intPreferencesKey(k)] = v }
                backup.prefs.longPrefs.forEach { (k, v) -> prefs[longPreferencesKey(k)] = v }
                backup.prefs.stringSetPrefs.forEach { (k, v) -> prefs[stringSetPreferencesKey(k)] = v.toSet() }
            }
            savedPlaylistDao.upsertAll(
                backup.playlists.map {
                    SavedPlaylistEntity(
                        it.id, it.title, it.subtitle, it.mode, it.tracksJson, it.createdAtMillis,
                        it.discoverSignature, it.customCoverUri, it.isPinned,
                    )
                },
            )
            recommendationExclusionDao.insertAll(
                backup.exclusions.map {
                    RecommendationExclusionEntity(it.trackKey, it.excludedAtMillis, it.trackName, it.artistName)
                },
            )
            // The mirror is a convenience copy; failing to rewrite it does not undo the restore.
            playlistPublicMirror.sync().onFailure { Log.w(TAG, "Playlist mirror not updated after restore", it) }
            RestoreResult.Success(backup.playlists.size, backup.exclusions.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Restore failed", e)
            RestoreResult.Failed(e.message ?: e.javaClass.simpleName)
        }
    }

    companion object {
        private const val TAG = "BackupRepository"
        const val BACKUP_TYPE = "lastwave-backup"
        const val SCHEMA_VERSION = 8
    }
}
