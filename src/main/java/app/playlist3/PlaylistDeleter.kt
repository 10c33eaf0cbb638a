package app.playlist3

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Удаляет плейлист в Ютубе по его playlistId (аналог `playlist/delete`). */
class PlaylistDeleter(
    private val client: InnerTubeClient,
    private val playlistId: String,
) {

    /**
     * Returns true only when the request finishes without throwing; with no connected account, or
     * when any exception is caught, the result is false.
     */
    suspend fun delete(): Boolean {
        // Без подключённого аккаунта не выполняем.
        if (!client.session.accountStore.connectionState.value.isConnected) return false
        // This call sits outside runCatching, so an exception here reaches the caller instead of
        // turning into false.
        val wc = client.loadWebConfig()
        return runCatching {
            val url = "https://music.youtube.com/youtubei/v1/playlist/delete?key=" + wc.apiKey + "&prettyPrint=false"
            val body = buildJsonObject {
                put("context", client.buildContext(wc.clientVersion, wc.visitorData))
                put("playlistId", playlistId)
            }
            client.postRequest(url, body, wc.clientVersion, auth = true)
            // The response body is never read, so success only means postRequest did not throw.
            true
        }.getOrDefault(false)
    }
}
