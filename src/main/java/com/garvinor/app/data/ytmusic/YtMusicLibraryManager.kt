package com.garvinor.app.data.ytmusic

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.edit
import com.garvinor.app.data.artwork.ArtworkNormalizer
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.youtubeVideoIdOrNull
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.YouTubeMusicTrack
import com.garvinor.app.data.music.removeVideosFromRemotePlaylist
import com.garvinor.app.data.music.setVideoLiked
import com.garvinor.app.data.playlist.PlaylistImportManager
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Converte una traccia YouTube Music in GeneratedTrack. */
fun YouTubeMusicTrack.toGeneratedTrack(): GeneratedTrack = GeneratedTrack(
    name = title,
    artist = artist,
    artworkUrl = artworkUrl,
    url = "https://music.youtube.com/watch?v=$videoId",
    album = album
)

/**
 * The connected account's YouTube Music library playlists, shown next to the local ones as
 * YouTube-only rows with negative ids: the list (cached in [preferences], minus hidden ones,
 * pinned first), each playlist's tracks (kept in memory and on disk), pins, adding and removing
 * tracks, and likes mirrored to the account.
 */
@Singleton
class YtMusicLibraryManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authManager: YtMusicAuthManager,
    private val preferences: YtMusicPreferences,
    internal val innerTube: InnerTubeMusicApi,
    private val playlistImportManager: PlaylistImportManager,
    private val playlistRepository: PlaylistRepository,
    private val scope: CoroutineScope,
) {
    private val _playlists = MutableStateFlow<List<SavedPlaylist>>(emptyList())

    /** Visible library playlists as YouTube-only rows, pinned first. */
    val playlists: StateFlow<List<SavedPlaylist>> = _playlists.asStateFlow()

    /** Loaded playlist details by local (negative) id. */
    internal val details = ConcurrentHashMap<Long, SavedPlaylist>()
    private val remoteIdsByLocalId = ConcurrentHashMap<Long, String>()
    internal val knownArtworkByRemoteId = ConcurrentHashMap<String, String>()
    internal val artworkRetryAfter = ConcurrentHashMap<String, Long>()
    internal val artworkRequests: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val artworkRequestLimiter = Semaphore(3)
    private val refreshMutex = Mutex()
    private val json = Json { ignoreUnknownKeys = true }
    private val cacheDir: File get() = File(context.cacheDir, "yt_library_playlists")

    init {
        scope.launch {
            runCatching { republish(readCachedLibrary()) }
            authManager.connection.collect(ConnectionCollector(this@YtMusicLibraryManager))
        }
    }

    /** Refreshes the library on a connection; forgets it when disconnected. */
    internal suspend fun handleConnection(connection: YtConnection?) {
        if (connection?.isConnected == true) {
            runCatching { refresh() }.onFailure { if (it is CancellationException) throw it }
        } else if (authManager.isLoaded.value) {
            details.clear()
            remoteIdsByLocalId.clear()
            _playlists.value = emptyList()
            cacheDir.deleteRecursively()
        }
    }

    /** Reloads the account's library playlists, stores them as the cache and publishes them. */
    suspend fun refresh() = refreshMutex.withLock {
        if (!authManager.connection.value.isConnected) return@withLock
        val library = innerTube.fetchLibraryPlaylists().map {
            YtCachedLibraryPlaylist(it.id, it.title, it.author, it.trackCountText, it.artworkUrl)
        }
        preferences.store.edit { setCachedLibraryPlaylists(it, preferences.json, library) }
        republish(library)
    }

    /** Pins or unpins the library playlist shown under [localId]. */
    suspend fun togglePinned(localId: Long, pinned: Boolean) {
        val remoteId = remoteIdsByLocalId[localId] ?: return
        preferences.setPinned(remoteId, pinned)
        republish(readCachedLibrary())
    }

    /** The playlist with its tracks: from memory, then the disk cache, then the network. */
    suspend fun loadDetail(localId: Long): SavedPlaylist? =
        details[localId] ?: readFromDiskCache(localId)?.also { details[localId] = it } ?: refreshDetailFromNetwork(localId)

    /**
     * Fetches the playlist's tracks, keeps them in memory and on disk and passes the result to
     * [onUpdate]. Null for an unknown id or a failed fetch.
     */
    internal suspend fun refreshDetailFromNetwork(localId: Long, onUpdate: ((SavedPlaylist) -> Unit)? = null): SavedPlaylist? {
        val remoteId = remoteIdsByLocalId[localId] ?: return null
        val row = _playlists.value.firstOrNull { it.id == localId }
        val result = try {
            innerTube.fetchPlaylist(remoteId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Playlist $remoteId not loaded", e)
            null
        } ?: return null
        val artwork = normalizedRemoteArtwork(result.artworkUrl) ?: row?.remoteArtworkUrl
        artwork?.let { knownArtworkByRemoteId[remoteId] = it }
        val detail = SavedPlaylist(
            id = localId,
            title = result.title.ifBlank { row?.title ?: "YouTube Playlist" },
            subtitle = row?.subtitle ?: "YouTube Music",
            mode = REMOTE_MODE,
            tracks = result.tracks.map { it.toGeneratedTrack() },
            createdAtMillis = 0L,
            isPinned = row?.isPinned ?: false,
            remotePlaylistId = remoteId,
            remoteArtworkUrl = artwork,
            remoteTrackCount = result.trackCount,
        )
        details[localId] = detail
        writeToDiskCache(detail)
        onUpdate?.invoke(detail)
        return detail
    }

    /**
     * Adds [track] to the library playlist [localId]. Unless [allowDuplicate], a playlist that
     * already holds it is left alone. True when the track was added.
     */
    suspend fun addTrack(localId: Long, track: GeneratedTrack, allowDuplicate: Boolean): Boolean =
        validateEntry(localId, track, skipCountCheck = allowDuplicate)

    /**
     * Removes the track at [index] of the library playlist [localId] from the account's playlist.
     * The reloaded playlist, or null when the removal could not be made.
     */
    suspend fun removeTrack(localId: Long, index: Int): SavedPlaylist? {
        val remoteId = remoteIdsByLocalId[localId] ?: return null
        val detail = loadDetail(localId) ?: return null
        val videoId = detail.tracks.getOrNull(index)?.youtubeVideoIdOrNull() ?: return null
        val owned = innerTube.fetchOwnedPlaylist(remoteId) ?: return null
        // The same video may stand more than once; the occurrence at the same position goes.
        val occurrence = detail.tracks.take(index).count { it.youtubeVideoIdOrNull() == videoId }
        val item = owned.items.filter { it.videoId == videoId }.getOrNull(occurrence) ?: return null
        val setVideoId = item.setVideoId ?: return null
        if (!innerTube.removeVideosFromRemotePlaylist(listOf(setVideoId to videoId), remoteId)) return null
        forgetDetail(localId)
        return refreshDetailFromNetwork(localId)
            ?: detail.copy(tracks = detail.tracks.filterIndexed { i, _ -> i != index })
    }

    /**
     * Saves a local copy of the library playlist [localId] with its current tracks (loaded fresh
     * when possible); the new local playlist, or null when the playlist can't be read.
     */
    suspend fun makeLocal(localId: Long): SavedPlaylist? {
        val detail = refreshDetailFromNetwork(localId) ?: loadDetail(localId) ?: return null
        if (detail.tracks.isEmpty()) return null
        return playlistImportManager.importYouTubePlaylist(detail.title, detail.tracks)
    }

    /** Likes or unlikes [track] on the account. False when disconnected, unmatched or refused. */
    suspend fun mirrorLikeToYouTube(track: GeneratedTrack, liked: Boolean): Boolean {
        if (!authManager.connection.value.isConnected) return false
        val videoId = track.youtubeVideoIdOrNull()
            ?: innerTube.findBestMatchOrNull(track.name, track.artist, prefetchStreams = false)?.videoId
            ?: return false
        return innerTube.setVideoLiked(videoId, liked)
    }

    /** Non-blank artwork URL, YouTube images upscaled. */
    internal fun normalizedRemoteArtwork(url: String?): String? {
        val value = url?.trim()?.takeIf { it.isNotBlank() } ?: return null
        return if (ArtworkNormalizer.isYoutubeHost(value)) ArtworkNormalizer.upscaleYoutubeArtwork(value) else value
    }

    /** Records [artwork] for [remoteId] and shows it on its row. */
    internal fun publishArtwork(remoteId: String, artwork: String) {
        knownArtworkByRemoteId[remoteId] = artwork
        _playlists.update { rows ->
            rows.map { if (it.remotePlaylistId == remoteId) it.copy(remoteArtworkUrl = artwork) else it }
        }
    }

    internal fun readFromDiskCache(localId: Long): SavedPlaylist? {
        val file = File(cacheDir, "$localId.json")
        if (!file.isFile) return null
        return runCatching { json.decodeFromString(CachedDetail.serializer(), file.readText()).toPlaylist(localId) }
            .getOrNull()
    }

    private fun writeToDiskCache(detail: SavedPlaylist) {
        runCatching {
            cacheDir.mkdirs()
            File(cacheDir, "${detail.id}.json").writeText(json.encodeToString(CachedDetail.serializer(), CachedDetail.of(detail)))
        }.onFailure { Log.w(TAG, "Playlist cache not written", it) }
    }

    /** Same song as [track]: equal video ids (the search hit's when [track] has none), equal keys, or equal names. */
    internal fun GeneratedTrack.matches(track: GeneratedTrack, searchHit: YouTubeMusicTrack?): Boolean {
        val candidateId = youtubeVideoIdOrNull()
        val videoId = track.youtubeVideoIdOrNull() ?: searchHit?.videoId
        return (candidateId != null && candidateId == videoId) ||
            key == track.key ||
            (name.equals(track.name, true) && artist.equals(track.artist, true))
    }

    /** Records [count] as the remote track count of the playlist [remoteId]. */
    internal fun updateCount(remoteId: String, count: Int) {
        _playlists.update { rows -> rows.map { if (it.remotePlaylistId == remoteId) it.copy(remoteTrackCount = count) else it } }
    }

    internal fun forgetDetail(localId: Long) {
        details.remove(localId)
        File(cacheDir, "$localId.json").delete()
    }

    private suspend fun readCachedLibrary(): List<YtCachedLibraryPlaylist> {
        val raw = preferences.store.data.first()[YtMusicPreferences.LIBRARY_CACHE_KEY] ?: return emptyList()
        return runCatching {
            preferences.json.decodeFromString(ListSerializer(YtCachedLibraryPlaylist.serializer()), raw)
        }.getOrDefault(emptyList())
    }

    private suspend fun republish(library: List<YtCachedLibraryPlaylist>) {
        val hidden = preferences.hiddenLibraryPlaylistIds.first()
        val pinned = preferences.pinnedLibraryPlaylistIds.first()
        val rows = library.filter { it.playlistId !in hidden }.map { entry ->
            val localId = localIdFor(entry.playlistId)
            remoteIdsByLocalId[localId] = entry.playlistId
            SavedPlaylist(
                id = localId,
                title = entry.title,
                subtitle = entry.author ?: "YouTube Music",
                mode = REMOTE_MODE,
                tracks = details[localId]?.tracks.orEmpty(),
                createdAtMillis = 0L,
                isPinned = entry.playlistId in pinned,
                remotePlaylistId = entry.playlistId,
                remoteArtworkUrl = normalizedRemoteArtwork(entry.artworkUrl) ?: knownArtworkByRemoteId[entry.playlistId],
                remoteTrackCount = entry.trackCountText?.substringBefore(' ')?.replace(",", "")?.toIntOrNull(),
            )
        }.sortedByDescending { it.isPinned }
        _playlists.value = rows
        requestMissingArtwork(scope, rows)
    }

    /** Tracks of a loaded playlist as stored in the disk cache. */
    @Serializable
    private data class CachedDetail(
        val title: String,
        val subtitle: String,
        val remotePlaylistId: String?,
        val remoteArtworkUrl: String?,
        val remoteTrackCount: Int?,
        val isPinned: Boolean,
        val tracks: List<CachedTrack>,
    ) {
        fun toPlaylist(localId: Long) = SavedPlaylist(
            localId, title, subtitle, REMOTE_MODE, tracks.map { GeneratedTrack(it.name, it.artist, it.artworkUrl, it.url, it.album) },
            0L, isPinned = isPinned, remotePlaylistId = remotePlaylistId, remoteArtworkUrl = remoteArtworkUrl,
            remoteTrackCount = remoteTrackCount,
        )

        companion object {
            fun of(p: SavedPlaylist) = CachedDetail(
                p.title, p.subtitle, p.remotePlaylistId, p.remoteArtworkUrl, p.remoteTrackCount, p.isPinned,
                p.tracks.map { CachedTrack(it.name, it.artist, it.artworkUrl, it.url, it.album) },
            )
        }
    }

    @Serializable
    private data class CachedTrack(val name: String, val artist: String, val artworkUrl: String?, val url: String, val album: String?)

    companion object {
        private const val TAG = "YtMusicLibraryManager"
        const val REMOTE_MODE = "youtube_remote"

        /** Negative, stable row id of a library playlist (the same one [PlaylistRepository] gives it). */
        fun localIdFor(remoteId: String): Long = -1L - (remoteId.hashCode().toLong() and 0xffffffffL)
    }
}
