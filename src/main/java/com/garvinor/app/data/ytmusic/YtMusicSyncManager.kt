package com.garvinor.app.data.ytmusic

import android.util.Log
import com.garvinor.app.data.music.InnerTubeMusicApi
import com.garvinor.app.data.music.removeVideosFromRemotePlaylist
import com.garvinor.app.data.playlist.PlaylistRepository
import com.garvinor.app.data.playlist.SavedPlaylist
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock

/**
 * Keeps the selected local playlists in step with copies on the connected YouTube Music account.
 * Each local playlist is mapped ([YtPlaylistMapping], per channel) to a remote playlist: the first
 * pass creates it, later passes rename it and add or remove the videos that changed locally. A
 * playlist whose remote calls fail keeps its earlier mapping, so the next pass tries again.
 * Runs on start, every minute and after local changes (see [RefreshCacheJob], [StartupSyncJob],
 * [PeriodicSyncJob]); [syncState] shows the last outcome.
 */
@Singleton
class YtMusicSyncManager @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    internal val innerTube: InnerTubeMusicApi,
    private val authManager: YtMusicAuthManager,
    private val preferences: YtMusicPreferences,
    private val libraryManager: YtMusicLibraryManager,
    val scope: CoroutineScope,
) {
    /** Set once the startup task has launched the sync jobs. */
    @Volatile var started: Boolean = false

    private val _syncState = MutableStateFlow<SyncOutcome>(SyncOutcome.Idle)
    val syncState: StateFlow<SyncOutcome> = _syncState.asStateFlow()

    /** Track key to the time before which an unmatched track is not searched again. */
    internal val negativeMatchCache = ConcurrentHashMap<String, Long>()

    /** Local playlist changes, which [refreshCache] turns into sync passes. */
    internal val sharedEvents: Flow<Unit> get() = playlistRepository.changes

    private val syncMutex = Mutex()
    private val matchLimiter = Semaphore(4)

    internal suspend fun syncPlaylists(reason: String): SyncOutcome = syncNow(reason)

    /** Coalesced local change: the playlists changed, so they are synced again. */
    internal suspend fun onSessionEvent(scope: CoroutineScope, event: Unit) {
        SyncOnChangeCollector(scope, this).emit(event)
    }

    /**
     * Runs one sync pass (one at a time) and returns its outcome. Nothing happens while no account
     * is connected or sync is off.
     */
    suspend fun syncNow(trigger: String = "manual"): SyncOutcome = syncMutex.withLock {
        val connection = authManager.awaitLoadedConnection()
        if (!connection.isConnected || !preferences.syncEnabled.first()) return@withLock _syncState.value
        Log.d(TAG, "sync ($trigger)")
        val outcome = try {
            syncAll()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "YouTube Music sync failed", e)
            Failed(e.message ?: e.javaClass.simpleName)
        }
        _syncState.value = outcome
        outcome
    }

    private suspend fun syncAll(): SyncOutcome {
        val selected = preferences.syncedPlaylistIds.first()
        val local = playlistRepository.getAll().filter { selected == null || it.id in selected }
        val mappings = preferences.playlistMappings.first().toMutableMap()
        val now = System.currentTimeMillis()
        var synced = 0
        var failed = 0
        var unmatched = 0
        local.forEachIndexed { index, playlist ->
            _syncState.value = Running(index + 1, local.size, playlist.title)
            val videoIds = coroutineScope { ReconcileResolvedVideoIds(playlist, matchLimiter, this@YtMusicSyncManager, now).invoke(this) }
            unmatched += videoIds.count { it == null }
            val updated = syncPlaylist(playlist, videoIds.filterNotNull(), mappings[playlist.id], now)
            if (updated != null) mappings[playlist.id] = updated
            if (updated == null || updated.dirty) failed++ else synced++
        }
        // Mappings of playlists deleted locally are dropped; the remote copies stay.
        val existing = playlistRepository.getAll().map { it.id }.toSet()
        mappings.keys.retainAll(existing)
        preferences.setMappings(mappings)
        preferences.setLastSyncAt(now)
        if (synced > 0) runCatching { libraryManager.refresh() }.onFailure { if (it is CancellationException) throw it }
        return SyncCompleted(now, synced, failed, unmatched)
    }

    /**
     * Brings the remote copy of [playlist] to [videoIds]; the new mapping, or null when a remote
     * call failed before any remote change (the caller then keeps [mapping] as it was). When the
     * removals fail after videos were added, the mapping returned records only the additions and stays dirty.
     */
    private suspend fun syncPlaylist(
        playlist: SavedPlaylist,
        videoIds: List<String>,
        mapping: YtPlaylistMapping?,
        now: Long,
    ): YtPlaylistMapping? {
        if (mapping == null) {
            val remoteId = innerTube.createRemotePlaylist(playlist.title, videoIds) ?: return null
            return YtPlaylistMapping(remoteId, playlist.title, now, videoIds)
        }
        val remoteId = mapping.remotePlaylistId
        if (mapping.title != playlist.title && !innerTube.renameRemotePlaylist(remoteId, playlist.title)) return null
        val added = videoIds.filter { it !in mapping.videoIds }
        if (added.isNotEmpty() && !innerTube.addToPlaylist(remoteId, added)) return null
        val afterAdd = if (added.isEmpty()) null else mapping.copy(title = playlist.title, videoIds = mapping.videoIds + added, dirty = true)
        val removed = mapping.videoIds.filter { it !in videoIds }.toSet()
        if (removed.isNotEmpty()) {
            val owned = innerTube.fetchOwnedPlaylist(remoteId) ?: return afterAdd
            val removals = owned.items.filter { it.videoId in removed && it.setVideoId != null }
                .map { it.setVideoId!! to it.videoId }
            if (!innerTube.removeVideosFromRemotePlaylist(removals, remoteId)) return afterAdd
        }
        return mapping.copy(title = playlist.title, lastSyncedAt = now, videoIds = videoIds, dirty = false)
    }

    private companion object {
        const val TAG = "YtMusicSyncManager"
    }
}
