package com.garvinor.app.data.playlist

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/** Re-reads the playlists on every signal and emits them; a failed read is logged and skipped. */
internal class PlaylistsCollector(
    private val repository: PlaylistRepository,
    private val collector: FlowCollector<List<SavedPlaylist>>,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val list = try {
            repository.getAll()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("PlaylistRepository", "Playlist re-read failed", e)
            // A failed read emits nothing, so downstream keeps its previous list.
            return
        }
        collector.emit(list)
    }
}
