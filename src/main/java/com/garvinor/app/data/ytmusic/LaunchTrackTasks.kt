package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

/** Launches concurrent expiry checks for every track in [playlist] and awaits all. */
private suspend fun YtMusicSyncManager.launchTrackTasks(
    playlist: SavedPlaylist,
    limiter: Semaphore,
    now: Long
) = coroutineScope {
    // Results come back in the same order as playlist.tracks; a failing check cancels the siblings
    // and rethrows from awaitAll.
    playlist.tracks.map { track ->
        async { expiryCheck(track, limiter, now) }
    }.awaitAll()
}
