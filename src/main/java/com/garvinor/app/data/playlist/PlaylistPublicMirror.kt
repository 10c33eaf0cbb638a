package com.garvinor.app.data.playlist

import android.util.Log
import com.garvinor.app.data.backup.BackupPlaylistSnapshot
import com.garvinor.app.data.local.db.SavedPlaylistDao
import com.garvinor.app.util.FileExportHelper
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

private const val TAG = "PlaylistPublicMirror"
/**
 * Schema number written with mirrored data.
 */
private const val MIRROR_SCHEMA = 4
private const val MIRROR_TYPE = "lastwave-playlists"

/**
 * Keeps a copy of the saved playlists in the document the user picked (Settings), so they survive
 * a reinstall; the copy is `{"type":"lastwave-playlists","schema":4,"playlists":[...]}`.
 */
@Singleton
class PlaylistPublicMirror @Inject constructor(
    private val savedPlaylistDao: SavedPlaylistDao,
    private val fileExportHelper: FileExportHelper,
) {
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /** The mirror text for the playlists saved now. */
    suspend fun buildJson(): String {
        val playlists = savedPlaylistDao.getAll().map {
            BackupPlaylistSnapshot(
                it.id, it.title, it.subtitle, it.mode, it.tracksJson, it.createdAtMillis,
                it.discoverSignature, it.customCoverUri, it.isPinned,
            )
        }
        return json.encodeToString(MirrorFile.serializer(), MirrorFile(playlists = playlists))
    }

    /** Rewrites the mirror document; succeeds without writing when the user picked none. */
    suspend fun sync(): Result<Unit> {
        if (fileExportHelper.playlistMirrorUri() == null) return Result.success(Unit)
        return try {
            fileExportHelper.writePlaylistMirror(buildJson())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Mirror build failed", e)
            Result.failure(e)
        }
    }

    /** The playlists of mirror text, or null when it is not a mirror (or from a newer schema). */
    fun parse(content: String): List<BackupPlaylistSnapshot>? =
        runCatching { json.decodeFromString(MirrorFile.serializer(), content) }.getOrNull()
            ?.takeIf { it.type == MIRROR_TYPE && it.schema <= MIRROR_SCHEMA }
            ?.playlists

    @Serializable
    private data class MirrorFile(
        val type: String = MIRROR_TYPE,
        val schema: Int = MIRROR_SCHEMA,
        val playlists: List<BackupPlaylistSnapshot> = emptyList(),
    )
}
