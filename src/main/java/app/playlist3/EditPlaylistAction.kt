/*
 * Sends a list of edit actions for one playlist to the YouTube Music edit_playlist endpoint and
 * returns whether the edit appears to have worked. Invoking the object reads the connection state,
 * fetches config for the key and context, posts the signed-in request and turns the reply into a
 * Boolean.
 */
package app.playlist3

import jsonutil.stringOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class EditPlaylistAction(
    private val client: InnerTubeClient,
    private val rawPlaylistId: String,
    private val actions: List<JsonElement>,
) {
    suspend operator fun invoke(): Boolean {
        // When offline, it returns false before fetching config or sending anything.
        if (!client.repository.preferences.connection.value.isConnected()) return false
        // An id such as VLPL123 becomes PL123, and ids without the prefix pass through unchanged.
        val playlistId = rawPlaylistId.removePrefix("VL")
        val config = client.fetchConfig()
        return try {
            val url = "https://music.youtube.com/youtubei/v1/browse/edit_playlist?key=${config.apiKey}&prettyPrint=false"
            val body = buildJsonObject {
                put("context", client.buildContext(config.clientVersion, config.visitorData))
                put("playlistId", JsonPrimitive(playlistId))
                put("actions", JsonArray(actions))
            }
            val response = client.postJson(
                url = url,
                body = body,
                clientVersion = config.clientVersion,
                setLogin = true,
            ) as JsonObject
            val status = response.stringOrNull("status").orEmpty()
            // A missing status, a status containing SUCCEEDED or a returned action list all count as success
            status.isBlank() || status.contains("SUCCEEDED", ignoreCase = true) || response["actions"] != null
        } catch (_: Throwable) {
            // Any thrown error, including a reply that is not a JsonObject, is reported as false.
            false
        }
    }
}
