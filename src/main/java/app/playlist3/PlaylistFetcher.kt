/*
 * Loads one playlist's title and items through the client. It returns null when there is no
 * connection, when the normalized id is blank or when the first browse call fails. Items come from
 * playlist shelves, or from the whole response if there are none. Continuation pages are then
 * followed. Every collect call shares one seen set, so entries repeated across shelves or pages
 * are added only once.
 */
package app.playlist3

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class PlaylistFetcher(
    private val client: InnerTubeClient,
    private val rawId: String,
    private val targetVideoId: String?
) {
    suspend fun fetch(): OwnedPlaylist? {
        if (!client.connectionState.value.isConnected()) return null
        val normalized = client.normalizeId(rawId)
        if (normalized.isBlank()) return null
        // The check is case-sensitive: "PLabc" becomes "VLPLabc", "VLxyz" stays the same, and
        // "vlx" becomes "VLvlx".
        val browseId = if (normalized.startsWith("VL", ignoreCase = false)) normalized else "VL$normalized"
        val response = runCatching { client.fetchBrowse(browseId, allowGuestFallback = true) }.getOrNull() ?: return null
        val title = titleOf(response)
        val items = mutableListOf<OwnedPlaylistItem>()
        val seen = mutableSetOf<String>()
        val shelves = client.collectRenderers(response, "musicPlaylistShelfRenderer")
        for (shelf in shelves) {
            collect(client, seen, items, shelf)
        }
        // The whole response is scanned only when no shelf exists, so list items outside shelves
        // are ignored whenever a shelf is present.
        if (shelves.isEmpty()) {
            collect(client, seen, items, response)
        }
        var continuation = client.continuationToken(response)
        var pages = 0
        // Stop paging early once the target video has been found with its setVideoId
        while (targetVideoId?.let { target -> items.none { it.videoId == target && !it.setVideoId.isNullOrBlank() } } != false
            && !continuation.isNullOrBlank() && pages < 600) {
            // A failed continuation ends paging but keeps the items gathered so far instead of
            // returning null.
            val page = runCatching { client.continueBrowse(browseId, continuation, allowGuestFallback = true) }.getOrNull() ?: break
            collect(client, seen, items, page)
            continuation = client.continuationToken(page)
            pages++
        }
        // The returned id is the normalized one, without the VL prefix unless the raw id already
        // had it.
        return OwnedPlaylist(normalized, title, items)
    }

    /**
     * Tries the editable header, then the detail header, then the responsive header, and returns
     * "Playlist" when none has title runs.
     */
    private fun titleOf(response: JsonObject): String {
        val header = response.getObject("header")
        return header?.getObject("musicEditablePlaylistDetailHeaderRenderer")
            ?.getObject("header")?.getObject("musicResponsiveHeaderRenderer")
            ?.getObject("title")?.getArray("runs")?.joinRuns()
            ?: header?.getObject("musicDetailHeaderRenderer")?.getObject("title")
                ?.getArray("runs")?.joinRuns()
            ?: header?.getObject("musicResponsiveHeaderRenderer")?.getObject("title")
                ?.getArray("runs")?.joinRuns()
            ?: "Playlist"
    }

    companion object {
        /**
         * Gathers both list-item renderer kinds and appends each new entry to items in the order
         * found.
         */
        private fun collect(
            client: InnerTubeClient,
            seen: MutableSet<String>,
            items: MutableList<OwnedPlaylistItem>,
            root: JsonElement
        ) {
            val renderers = client.collectRenderers(root, "musicResponsiveListItemRenderer") +
                client.collectRenderers(root, "playlistVideoRenderer")
            // An entry with no videoId in playlistItemData, at the top level or anywhere nested is
            // skipped entirely.
            renderers.forEach { item ->
                val videoId = item.getObject("playlistItemData")?.string("videoId")
                    ?: (item["videoId"] as? JsonPrimitive)?.contentOrNull
                    ?: client.findString("videoId", item)
                    ?: return@forEach
                // The setVideoId may sit in several places depending on the renderer
                val setVideoId = (item["setVideoId"] as? JsonPrimitive)?.contentOrNull
                    ?.takeIf(String::isNotBlank)
                    ?: item.getObject("playlistItemData")
                        ?.let { itemData ->
                            itemData.string("playlistSetVideoId")
                                ?: itemData.string("videoSetVideoId")
                                ?: itemData.string("setVideoId")
                        }
                        ?.takeIf(String::isNotBlank)
                    ?: client.collectRenderers(item, "playlistEditEndpoint")
                        .firstNotNullOfOrNull { endpoint ->
                            endpoint.getArray("actions")
                                ?.firstNotNullOfOrNull {
                                    // Takes the first edit action carrying a non-blank setVideoId.
                                    it.jsonObjectOrNull()?.string("setVideoId")?.takeIf(String::isNotBlank)
                                }
                        }
                    ?: client.findString("setVideoId", item)
                    ?: client.findString("playlistSetVideoId", item)
                // Example: the same videoId with setVideoIds "a" and "b" gives two items, while
                // the same videoId with no setVideoId gives one.
                val key = setVideoId ?: videoId
                // A blank videoId short-circuits before seen.add, so its key is never recorded.
                if (videoId.isNotBlank() && seen.add(key)) {
                    items += OwnedPlaylistItem(videoId = videoId, setVideoId = setVideoId)
                }
            }
        }
    }
}
