/*
 * Fetches one playlist page through FetchPlaylistPageCoroutine, but only when the session's
 * current connection state reports connected.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun CoroutineScope.PlaylistFetchCoroutine(fetchAll: Int, offset: Int, limit: Int, client: InnerTubeClient): PlaylistFetchResult {
    val connection = client.session.connectionStore.currentState.value
    // Offline callers get three empty lists, not an error.
    if (!connection.isConnected()) return PlaylistFetchResult(emptyList(), emptyList(), emptyList())
    return coroutineScope {
        FetchPlaylistPageCoroutine(fetchAll, offset, limit, client)
    }
}
