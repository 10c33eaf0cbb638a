package com.garvinor.app.data.playlist

import android.content.Context
import android.util.Log
import com.garvinor.app.data.canvas.SpotifyCanvas
import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.sameSongAs
import com.garvinor.app.data.spotify.SpotifyAuthRepository
import com.garvinor.app.data.spotify.SpotifyLikedTracksResponse
import com.garvinor.app.data.spotify.SpotifyPreferences
import com.garvinor.app.data.spotify.spotifyJson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The Liked Songs playlist: which tracks are liked ([likedTrackKeys], the tracks' keys, kept in
 * step with every playlist change), liking and unliking, and, when the user turned on "sync liked
 * songs" for a connected Spotify account, bringing Spotify's saved tracks in and mirroring likes
 * made here to Spotify. Spotify tracks already brought in are remembered in a file, so a song
 * unliked here is not added back by the next sync.
 */
@Singleton
class LikedSongsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val playlistRepository: PlaylistRepository,
    val scope: CoroutineScope,
    private val spotifyPreferences: SpotifyPreferences,
    private val spotifyAuthRepository: SpotifyAuthRepository,
    private val spotifyCanvas: SpotifyCanvas,
) {
    private val _likedTrackKeys = MutableStateFlow<Set<String>>(emptySet())
    val likedTrackKeys: StateFlow<Set<String>> = _likedTrackKeys.asStateFlow()

    private val editLock = Mutex()
    private val syncLock = Mutex()

    @Volatile var started = false
        private set

    /** False once startup failed; the liked set then stays as it was. */
    @Volatile var enabled = true
        private set

    /**
     * Runs once: loads the liked set, follows every playlist change, then syncs Spotify's saved
     * tracks. A failure only turns the feature off.
     */
    fun start() {
        if (started) return
        started = true
        scope.launch(Dispatchers.IO) {
            try {
                refresh()
                // Runs until the scope is cancelled; as a child job it handles its own errors.
                launch {
                    try {
                        playlistRepository.changes.collect(LikedSongsRefreshCollector(this@LikedSongsManager))
                    } catch (cancel: CancellationException) {
                        throw cancel
                    } catch (error: Exception) {
                        enabled = false
                        Log.e(TAG, "Liked Songs change collection disabled", error)
                    } catch (error: LinkageError) {
                        enabled = false
                        Log.e(TAG, "Liked Songs unsupported on this ROM", error)
                    }
                }
                syncSpotifyLikedSongs()
            } catch (cancel: CancellationException) {
                // Rethrown so cancelling the scope stops the job instead of disabling the feature.
                throw cancel
            } catch (error: Exception) {
                enabled = false
                Log.e(TAG, "Liked Songs startup disabled", error)
            } catch (error: LinkageError) {
                // Linkage errors are not Exceptions, so they need their own catch.
                enabled = false
                Log.e(TAG, "Liked Songs unsupported on this ROM", error)
            }
        }
    }

    /** Re-reads the liked set from the Liked Songs playlist. */
    suspend fun refresh() {
        val liked = playlistRepository.getLikedSongs()?.tracks.orEmpty()
        _likedTrackKeys.value = liked.mapTo(LinkedHashSet()) { it.key }
    }

    fun isLiked(track: GeneratedTrack): Boolean = track.key in _likedTrackKeys.value

    /** Likes or unlikes [track]; the new state (true = liked). */
    suspend fun toggle(track: GeneratedTrack): Boolean {
        val liked = editLock.withLock {
            val playlist = playlistRepository.ensureLikedSongs()
            val index = playlist.tracks.indexOfFirst { it.sameSongAs(track) }
            if (index >= 0) {
                playlistRepository.removeTrack(playlist.id, index)
                false
            } else {
                playlistRepository.addTrack(playlist.id, track, allowDuplicate = false)
                true
            }
        }
        refresh()
        mirrorToSpotify(track, liked)
        return liked
    }

    /** Likes [track]; nothing changes when it is liked already. */
    suspend fun like(track: GeneratedTrack) {
        val added = editLock.withLock {
            val playlist = playlistRepository.ensureLikedSongs()
            if (playlist.tracks.any { it.sameSongAs(track) }) return@withLock false
            playlistRepository.addTrack(playlist.id, track, allowDuplicate = false)
            true
        }
        refresh()
        if (added) mirrorToSpotify(track, liked = true)
    }

    /** Likes every track of [tracks] not liked yet (an import into Liked Songs). */
    suspend fun likeAll(tracks: List<GeneratedTrack>) {
        editLock.withLock {
            val playlist = playlistRepository.ensureLikedSongs()
            playlistRepository.addTracks(playlist.id, tracks)
        }
        refresh()
    }

    /** [importFromSpotify] when the user turned liked-songs sync on; otherwise nothing (0). */
    suspend fun syncSpotifyLikedSongs(): Int =
        if (spotifyPreferences.isSyncLikedSongsEnabled()) importFromSpotify() else 0

    /**
     * Adds Spotify's saved tracks not brought in before to Liked Songs (oldest first, so the
     * newest ends last as in a local like); the number added. Nothing happens without a
     * connected account or when Spotify doesn't answer.
     */
    suspend fun importFromSpotify(): Int = syncLock.withLock {
        if (spotifyPreferences.getSpdc().isNullOrBlank()) return@withLock 0
        val saved = mutableListOf<SpotifyLikedTracksResponse.Item.Track>()
        var next: String? = "me/tracks"
        var query = mapOf("limit" to "50")
        while (next != null && saved.size < MAX_SYNCED) {
            val result = spotifyAuthRepository.webApiGet(next, query)?.takeIf { it.isSuccessful } ?: return@withLock 0
            query = emptyMap()
            val page = runCatching {
                spotifyJson.decodeFromString(SpotifyLikedTracksResponse.serializer(), result.text().orEmpty())
            }.getOrNull() ?: return@withLock 0
            page.items.mapNotNullTo(saved) { it.track }
            next = page.next
        }
        val imported = readImportedIds()
        val fresh = saved.filter { !it.id.isNullOrBlank() && it.id !in imported }.reversed()
        val tracks = fresh.mapNotNull { it.toLikedTrack() }
        if (tracks.isNotEmpty()) likeAll(tracks)
        writeImportedIds(imported + fresh.mapNotNull { it.id })
        tracks.size
    }

    /** Saves or removes the track in the Spotify library when sync is on; failures are only logged. */
    private suspend fun mirrorToSpotify(track: GeneratedTrack, liked: Boolean) {
        try {
            if (!spotifyPreferences.isSyncLikedSongsEnabled()) return
            val uri = spotifyCanvas.findTrackUri(track.name, track.artist) ?: return
            val id = uri.substringAfterLast(':')
            val result = spotifyAuthRepository.webApiCall(if (liked) "PUT" else "DELETE", "me/tracks", mapOf("ids" to id))
            if (result?.isSuccessful == true) {
                writeImportedIds(readImportedIds() + id)
            } else {
                Log.w(TAG, "Spotify like mirror failed: ${result?.code}")
            }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Exception) {
            Log.w(TAG, "Spotify like mirror failed", error)
        }
    }

    private fun SpotifyLikedTracksResponse.Item.Track.toLikedTrack(): GeneratedTrack? {
        val row = toRow() ?: return null
        return GeneratedTrack(
            name = row.title,
            artist = row.artist.ifBlank { "Unknown Artist" },
            artworkUrl = album?.images?.firstOrNull()?.url,
            album = row.album,
        )
    }

    private val importedFile: File get() = File(context.filesDir, IMPORTED_FILE)

    private suspend fun readImportedIds(): Set<String> = withContext(Dispatchers.IO) {
        runCatching { importedFile.readLines().map { it.trim() }.filter { it.isNotEmpty() }.toSet() }
            .getOrDefault(emptySet())
    }

    private suspend fun writeImportedIds(ids: Set<String>) = withContext(Dispatchers.IO) {
        runCatching { importedFile.writeText(ids.joinToString("\n")) }
            .onFailure { Log.w(TAG, "Spotify sync state not saved", it) }
    }

    private companion object {
        const val TAG = "LikedSongsManager"
        const val IMPORTED_FILE = "spotify_liked_imported.txt"
        const val MAX_SYNCED = 10_000
    }
}
