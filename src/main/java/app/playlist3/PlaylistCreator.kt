/*
 * Creates a private YouTube Music playlist through the InnerTube playlist/create endpoint and
 * returns its id. It returns null when the service isn't connected, when the post throws, or when
 * the response lacks a non-blank playlistId.
 */
package app.playlist3

import json.stringOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PlaylistCreator(
    private val client: InnerTubeClient,
    private val rawTitle: String,
) {
    suspend fun create(): String? {
        if (!client.services.ytMusic.connection.value.isConnected) { return null }
        // Angle brackets become parentheses, then the text is cut to 150 characters, and a blank
        // result falls back to the default name; for example "<Mix>" becomes "(Mix)".
        val title = rawTitle
            .replace("<", "(")
            .replace(">", ")")
            .take(150)
            .ifBlank { "Tunebox Playlist" }
        val request: InnerTubeRequest = client.requestConfig()
        // runCatching turns any exception from building or posting the request into a null result
        // instead of propagating it.
        val response = runCatching {
            val url = "https://music.youtube.com/youtubei/v1/playlist/create?key=${request.apiKey}&prettyPrint=false"
            val body = buildJsonObject {
                put("context", client.context(request.clientVersion, request.visitorData))
                put("title", title)
                put("privacyStatus", "PRIVATE")
            }
            client.postJson(url, body, request.clientVersion, true)
        }.getOrNull() ?: return null
        return response.stringOrNull("playlistId")?.takeIf(String::isNotBlank)
    }
}
