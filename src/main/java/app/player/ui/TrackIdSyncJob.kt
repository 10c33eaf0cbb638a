/*
 * Collects the ids of playlists that have a remote id and passes them to block. The returned ids
 * are merged into stateRef, and the same query runs once more after 1.5 seconds.
 */
package app.player.ui

import androidx.compose.runtime.MutableState
import app.importer.SavedPlaylist
import kotlinx.coroutines.delay

private class TrackIdSyncJob(
    private val tracks: List<SavedPlaylist>,
    private val block: suspend (Set<Long>) -> Set<Long>,
    private val stateRef: MutableState<Set<Long>>,
) {
    suspend fun run() {
        val remoteIds = tracks.mapNotNull { playlist ->
            playlist.id.takeIf { playlist.remotePlaylistId != null }
        }.toSet()
        // Results are unioned into the current set, so this job only adds ids and never removes
        // them.
        stateRef.value = stateRef.value + block(remoteIds)
        // Query the same ids once more after a short delay
        delay(1_500)
        stateRef.value = stateRef.value + block(remoteIds)
    }
}
