package app.importer

import app.playlist.PlaylistFlowSink
import kotlinx.coroutines.flow.FlowCollector

/** Emits the current playlists, then keeps collecting the repository's change flow. */
private class PlaylistSyncCollector(
    private val repository: PlaylistRepository,
) {
    /**
     * Emits the fetched snapshot first, so a collector has data before any change signal arrives.
     */
    suspend fun collect(emit: FlowCollector<List<SavedPlaylist>>) {
        emit.emit(repository.fetchPlaylists())
        // Suspends here until cancelled; the sink receives each later change on the shared flow.
        repository.sharedFlowHolder.flow.collect(PlaylistFlowSink(emit, repository))
    }
}
