/*
 * Delegates straight to the client's requestPlaylist, returning its JSON object or null.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

suspend fun CoroutineScope.PlaylistRequestCoroutine(videoId: String, playlistId: String, client: InnerTubeClient): JsonObject? = client.requestPlaylist(videoId, playlistId)
