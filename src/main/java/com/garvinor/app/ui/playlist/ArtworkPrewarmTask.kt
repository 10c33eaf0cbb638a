/*
 * Enriches artwork for at most the first ten tracks of a playlist, sending their name and artist
 * pairs to the repository in one batch.
 */
package com.garvinor.app.ui.playlist

import android.util.Log
import com.garvinor.app.data.playlist.SavedPlaylist
import java.util.concurrent.CancellationException

internal class ArtworkPrewarmTask(
    private val updated: SavedPlaylist,
    private val viewModel: PlaylistViewModel,
) {
    suspend fun run() {
        try {
            val pairs = updated.tracks.take(10).map { it.name to it.artist }
            viewModel.artworkRepository.enrichBatch(pairs)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so that coroutine cancellation is not logged as an
            // artwork failure.
            throw e
        } catch (e: Exception) {
            Log.e("PlaylistViewModel", "Error pre-warming artwork", e)
        }
    }
}
