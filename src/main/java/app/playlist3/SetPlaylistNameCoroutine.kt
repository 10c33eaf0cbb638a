/*
 * Renames a playlist with one ACTION_SET_PLAYLIST_NAME edit and returns the client's success flag.
 */
package app.playlist3

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun CoroutineScope.SetPlaylistNameCoroutine(playlistId: String, name: String, client: InnerTubeClient): Boolean {
    return client.requestPlaylistEdit(playlistId, listOf(buildJsonObject {
        put("action", "ACTION_SET_PLAYLIST_NAME")
        // Names longer than 150 characters are cut to their first 150.
        put("playlistName", JsonPrimitive(name.take(150)))
    }))
}
