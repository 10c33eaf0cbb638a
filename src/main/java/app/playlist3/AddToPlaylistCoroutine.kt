/*
 * Adds videos to a playlist in batches of at most 50 add-video actions, posting each batch on the
 * IO dispatcher and stopping at the first batch that fails.
 */
package app.playlist3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal class AddToPlaylistCoroutine(
    private val videoIds: List<String>,
    private val client: InnerTubeClient,
    private val playlistId: String
) {
    suspend fun run(): Boolean {
        if (videoIds.isEmpty()) return true
        // For example, 120 ids give chunks of 50, 50 and 20; chunks already sent stay added if a
        // later one fails.
        videoIds.chunked(50).ifEmpty { return true }.forEach { chunk ->
            val actions = chunk.map { id ->
                buildJsonObject {
                    put("action", JsonPrimitive("ACTION_ADD_VIDEO"))
                    put("addedVideoId", JsonPrimitive(id))
                    put("dedupeOption", JsonPrimitive("DEDUPE_OPTION_SKIP"))
                }
            }

            val ok = withContext(Dispatchers.IO) {
                addVideosChunk(client, playlistId, actions)
            }

            if (!ok) return false
        }
        return true
    }
}
