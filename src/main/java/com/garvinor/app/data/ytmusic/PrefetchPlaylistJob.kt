package com.garvinor.app.data.ytmusic

import com.garvinor.app.data.playlist.SavedPlaylist
import kotlinx.coroutines.CoroutineScope

/** Refreshes a playlist from the remote source in the background. */
class PrefetchPlaylistJob(
    private val repository: YtMusicRepository,
    private val playlistId: Long,
    private val onLoaded: ((SavedPlaylist) -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result of the fetch is discarded, so only onLoaded observes the refreshed playlist.
        repository.fetchFromRemote(playlistId, onLoaded)
    }
}
