/*
 * Removes playlist entries, each pair holding a setVideoId and the removed videoId, by sending
 * ACTION_REMOVE_VIDEO edits per batch.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun CoroutineScope.RemoveVideosCoroutine(playlistId: String, entries: List<Pair<String, String>>, client: InnerTubeClient): Boolean {
    // An empty list counts as success without any request.
    if (entries.isEmpty()) return true
    // Removals are sent in batches of 50; stops at the first failed batch.
    val batches = entries.chunked(50)
    // all short-circuits, so for 120 entries (batches of 50, 50, 20) a failed second batch leaves
    // the third unsent.
    return batches.all { batch ->
        batch.map {
            buildJsonObject {
                put("action", "ACTION_REMOVE_VIDEO")
                put("setVideoId", it.first)
                put("removedVideoId", it.second)
            }
        }.let { actions -> client.requestPlaylistEdit(playlistId, actions) }
    }
}
