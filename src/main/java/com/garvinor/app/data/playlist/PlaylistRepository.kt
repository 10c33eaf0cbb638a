package com.garvinor.app.data.playlist

import android.util.Log
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.StoredTrack
import com.garvinor.app.data.generate.sameSongAs
import com.garvinor.app.data.generate.toGenerated
import com.garvinor.app.data.generate.toStored
import com.garvinor.app.data.local.db.SavedPlaylistDao
import com.garvinor.app.data.local.db.SavedPlaylistEntity
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.util.FileExportHelper
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

private const val TAG = "PlaylistRepository"

/**
 * Upper bound on saved playlists.
 */
private const val MAX_SAVED_PLAYLISTS = 20

private const val STARTUP_SYNC_WAIT_MS = 2000L

const val LOCAL_SONGS_MODE = "local"
const val LOCAL_SONGS_TITLE = "Local songs"

const val LIKED_SONGS_MODE = "liked"
const val LIKED_SONGS_TITLE = "Liked Songs"

/** True if the playlist has a remote (YouTube) playlist id. */
fun SavedPlaylist.isYouTubeOnly(): Boolean = remotePlaylistId != null

/**
 * The saved playlists (Room `saved_playlists`, tracks as one JSON column) with their track edits,
 * the Liked Songs / Local songs playlists, the public mirror copy and the account's YouTube Music
 * library rows. Every local write rewrites the mirror; a mirror failure is reported through
 * [PlaylistExportEvents] and never fails the write.
 */
@Singleton
class PlaylistRepository @Inject constructor(
    private val savedPlaylistDao: SavedPlaylistDao,
    private val fileExportHelper: FileExportHelper,
    private val exportEvents: PlaylistExportEvents,
    private val publicMirror: PlaylistPublicMirror,
    private val innerTubeMusicApi: InnerTubeMusicApi,
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val writeMutex = Mutex()

    /** Signals every local change; one spare slot so tryEmit never suspends. */
    val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The saved playlists now, then again after every change. */
    fun observeAll(): Flow<List<SavedPlaylist>> = flow {
        emit(getAll())
        changes.collect(PlaylistsCollector(this@PlaylistRepository, this))
    }

    /** Local playlists, pinned first, then newest first. */
    suspend fun getAll(): List<SavedPlaylist> =
        savedPlaylistDao.getAll().map { it.toModel() }
            .sortedWith(compareByDescending<SavedPlaylist> { it.isPinned }.then(CreatedAtDescendingComparator()))

    suspend fun getPlaylist(id: Long): SavedPlaylist? = savedPlaylistDao.getById(id)?.toModel()

    /**
     * Local playlists followed by the connected account's YouTube Music library playlists (as
     * YouTube-only rows with negative ids); a failed remote read gives the local ones only.
     */
    suspend fun playlists(): List<SavedPlaylist> {
        val local = getAll()
        val remote = try {
            innerTubeMusicApi.fetchLibraryPlaylists()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "YouTube Music library playlists not loaded", e)
            emptyList()
        }
        return local + remote.map { summary ->
            SavedPlaylist(
                id = remoteRowId(summary.id),
                title = summary.title,
                subtitle = summary.author ?: "YouTube Music",
                mode = "youtube_remote",
                tracks = emptyList(),
                createdAtMillis = 0L,
                remotePlaylistId = summary.id,
                remoteArtworkUrl = summary.artworkUrl,
                remoteTrackCount = summary.trackCountText?.substringBefore(' ')?.replace(",", "")?.toIntOrNull(),
            )
        }
    }

    /** Saves a new playlist holding [tracks]; the saved playlist. */
    suspend fun savePlaylist(
        title: String,
        subtitle: String,
        mode: String,
        tracks: List<GeneratedTrack>,
        discoverSignature: String?,
    ): SavedPlaylist {
        val saved = writeMutex.withLock {
            SavedPlaylist(newId(), title, subtitle, mode, tracks, System.currentTimeMillis(), discoverSignature)
                .also { write(it) }
        }
        changed()
        return saved
    }

    suspend fun getLikedSongs(): SavedPlaylist? = findByMode(LIKED_SONGS_MODE)

    suspend fun ensureLikedSongs(): SavedPlaylist = ensureSpecial(LIKED_SONGS_MODE, LIKED_SONGS_TITLE)

    suspend fun ensureLocalSongs(): SavedPlaylist = ensureSpecial(LOCAL_SONGS_MODE, LOCAL_SONGS_TITLE)

    /**
     * Merges imported local files into Local songs in one write: rows whose url is a key of
     * [updates] are replaced in place, [inserts] not yet present (by url) are appended.
     */
    suspend fun mergeLocalSongs(updates: Map<String, GeneratedTrack>, inserts: List<GeneratedTrack>) {
        ensureLocalSongs()
        writeMutex.withLock {
            val songs = findByMode(LOCAL_SONGS_MODE) ?: return
            val merged = songs.tracks.map { updates[it.url] ?: it }.toMutableList()
            val known = merged.mapTo(HashSet()) { it.url }
            inserts.forEach { if (known.add(it.url)) merged += it }
            write(songs.copy(tracks = merged))
        }
        changed()
    }

    /**
     * Appends [track]; a track already in the playlist (same song) is only added again when
     * [allowDuplicate]. The playlist after the call, or null when it doesn't exist.
     */
    suspend fun addTrack(playlistId: Long, track: GeneratedTrack, allowDuplicate: Boolean): SavedPlaylist? =
        editTracks(playlistId) { tracks ->
            if (!allowDuplicate && tracks.any { it.sameSongAs(track) }) tracks else tracks + track
        }

    /** Appends each of [tracks] not in the playlist yet (same song), in one write. */
    suspend fun addTracks(playlistId: Long, tracks: List<GeneratedTrack>): SavedPlaylist? =
        editTracks(playlistId) { current ->
            tracks.fold(current) { acc, track -> if (acc.any { it.sameSongAs(track) }) acc else acc + track }
        }

    /** Removes the track at [index]; an index out of range leaves the playlist unchanged. */
    suspend fun removeTrack(playlistId: Long, index: Int): SavedPlaylist? =
        editTracks(playlistId) { tracks ->
            if (index in tracks.indices) tracks.toMutableList().apply { removeAt(index) } else tracks
        }

    /** Moves the track at [from] to position [to] (clamped to the list). */
    suspend fun moveTrack(playlistId: Long, from: Int, to: Int): SavedPlaylist? =
        editTracks(playlistId) { tracks ->
            if (from !in tracks.indices) return@editTracks tracks
            val list = tracks.toMutableList()
            val track = list.removeAt(from)
            list.add(to.coerceIn(0, list.size), track)
            list
        }

    /** Renames a playlist; a blank name is ignored. */
    suspend fun renamePlaylist(newName: String, playlistId: Long): SavedPlaylist? {
        val title = newName.trim().takeIf { it.isNotEmpty() } ?: return getPlaylist(playlistId)
        return update(playlistId) { it.copy(title = title) }
    }

    suspend fun setPinned(playlistId: Long, pinned: Boolean): SavedPlaylist? =
        update(playlistId) { it.copy(isPinned = pinned) }

    suspend fun setCustomCover(playlistId: Long, uri: String?): SavedPlaylist? =
        update(playlistId) { it.copy(customCoverUri = uri) }

    /** Saves a generated mix (Create screen, Discover) as a new playlist. */
    suspend fun saveGenerated(title: String, subtitle: String, mode: String, tracks: List<GeneratedTrack>): SavedPlaylist {
        val saved = writeMutex.withLock {
            SavedPlaylist(newId(), title, subtitle, mode, tracks, System.currentTimeMillis()).also { write(it) }
        }
        changed()
        return saved
    }

    suspend fun delete(id: Long) {
        writeMutex.withLock { savedPlaylistDao.deleteById(id) }
        changed()
    }

    /** Number of playlists in mirror text, or null when the text is not a playlist mirror. */
    fun publicMirrorPlaylistCount(content: String): Int? = publicMirror.parse(content)?.size

    /** Restores the playlists of a mirror document (same ids are replaced); the number restored. */
    suspend fun importPublicMirror(content: String): Result<Int> {
        val snapshots = publicMirror.parse(content)
            ?: return Result.failure(IllegalArgumentException("Not a playlist mirror"))
        return try {
            writeMutex.withLock {
                savedPlaylistDao.upsertAll(
                    snapshots.map {
                        SavedPlaylistEntity(
                            it.id, it.title, it.subtitle, it.mode, it.tracksJson, it.createdAtMillis,
                            it.discoverSignature, it.customCoverUri, it.isPinned,
                        )
                    },
                )
            }
            changed()
            Result.success(snapshots.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Playlist mirror import failed", e)
            Result.failure(e)
        }
    }

    private suspend fun editTracks(
        playlistId: Long,
        edit: (List<GeneratedTrack>) -> List<GeneratedTrack>,
    ): SavedPlaylist? = update(playlistId) { it.copy(tracks = edit(it.tracks)) }

    private suspend fun update(playlistId: Long, change: (SavedPlaylist) -> SavedPlaylist): SavedPlaylist? {
        val updated = writeMutex.withLock {
            val current = getPlaylist(playlistId) ?: return null
            change(current).also { if (it != current) write(it) }
        }
        changed()
        return updated
    }

    private suspend fun findByMode(mode: String): SavedPlaylist? =
        savedPlaylistDao.getAll().firstOrNull { it.mode == mode }?.toModel()

    private suspend fun ensureSpecial(mode: String, title: String): SavedPlaylist {
        findByMode(mode)?.let { return it }
        val created = writeMutex.withLock {
            findByMode(mode)?.let { return it }
            SavedPlaylist(newId(), title, "", mode, emptyList(), System.currentTimeMillis()).also { write(it) }
        }
        changed()
        return created
    }

    /** Ids are chosen here: the current time, moved past any id already taken. */
    private suspend fun newId(): Long {
        val taken = savedPlaylistDao.getAll().mapTo(HashSet()) { it.id }
        var id = System.currentTimeMillis()
        while (id in taken) id++
        return id
    }

    /** Stored tracks that cannot be read are kept as they are rather than overwritten. */
    private suspend fun write(playlist: SavedPlaylist) {
        val entity = playlist.toEntity()
        val stored = savedPlaylistDao.getById(playlist.id)
        if (stored != null && !tracksReadable(stored.tracksJson)) {
            Log.w(TAG, "Playlist ${playlist.id}: stored tracks unreadable, kept as they are")
            savedPlaylistDao.upsert(entity.copy(tracksJson = stored.tracksJson))
        } else {
            savedPlaylistDao.upsert(entity)
        }
    }

    private fun tracksReadable(text: String): Boolean =
        runCatching { json.decodeFromString(ListSerializer(StoredTrack.serializer()), text) }.isSuccess

    /** Signals listeners and rewrites the public mirror. */
    private suspend fun changed() {
        changes.tryEmit(Unit)
        publicMirror.sync().onFailure {
            Log.w(TAG, "Playlist mirror not updated", it)
            exportEvents.notifyFailure("Couldn't update the playlist backup file")
        }
    }

    private fun SavedPlaylistEntity.toModel() = SavedPlaylist(
        id, title, subtitle, mode, decodeTracks(tracksJson), createdAtMillis,
        discoverSignature, customCoverUri, isPinned,
    )

    private fun SavedPlaylist.toEntity() = SavedPlaylistEntity(
        id, title, subtitle, mode,
        json.encodeToString(ListSerializer(StoredTrack.serializer()), tracks.map { it.toStored() }),
        createdAtMillis, discoverSignature, customCoverUri, isPinned,
    )

    private fun decodeTracks(text: String): List<GeneratedTrack> =
        runCatching { json.decodeFromString(ListSerializer(StoredTrack.serializer()), text) }
            .onFailure { Log.w(TAG, "Unreadable playlist tracks", it) }
            .getOrDefault(emptyList())
            .map { it.toGenerated() }

    /** Negative, stable id of a YouTube-only row, so it never meets a local (positive) id. */
    private fun remoteRowId(remoteId: String): Long = -1L - (remoteId.hashCode().toLong() and 0xffffffffL)
}
