/*
 * Fetches playlist chart data on the IO dispatcher and returns null instead of throwing when the
 * fetch fails.
 */
package app.recommendation

import app.playlist3.PlaylistFetchResult
import kotlinx.coroutines.CoroutineScope

private class ChartLoader(private val scope: CoroutineScope, private val repository: GenreCache) {
    suspend fun load(): PlaylistFetchResult? = runCatching {
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            repository.innerTube.fetchPlaylists(30, 24, 40)
        }
    }.getOrNull()
}
