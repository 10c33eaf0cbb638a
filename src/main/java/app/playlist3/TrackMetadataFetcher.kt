/*
 * Looks up the title, artist and artwork for one video id and returns a MusicTrack, or null when
 * it cannot. It first posts a player request through InnerTubeClient, using the API key, client
 * version and visitor data from fetchArtistInfo. It falls back to the public oEmbed endpoint when
 * that path throws or returns no title or author. Both paths can move an "Artist - Title" prefix
 * from the title into the artist. Both use the video's hqdefault thumbnail URL when no artwork URL
 * comes back.
 */
package app.playlist3

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Request

class TrackMetadataFetcher(
    private val videoId: String,
    private val client: InnerTubeClient
) {
    suspend fun fetch(): MusicTrack? {
        // A blank id returns before any network call.
        if (videoId.isBlank()) return null

        try {
            // This call must come first, because its clientVersion, visitorData and apiKey feed
            // the context, the URL and the post below.
            val artistInfo = client.fetchArtistInfo()

            val contextObj = client.createContext(artistInfo.clientVersion, artistInfo.visitorData)
            val playerRequest = JsonObject(mapOf(
                "context" to contextObj,
                "videoId" to JsonPrimitive(videoId)
            ))

            val playerUrl = "https://music.youtube.com/youtubei/v1/player?key=${artistInfo.apiKey}&prettyPrint=false"
            val playerResponse = client.postPlayer(playerUrl, playerRequest, artistInfo.clientVersion, requireSid = false)

            val videoDetails = playerResponse.getJsonObject("videoDetails")
            val title = videoDetails?.getJsonPrimitiveContent("title")
            val uploader = videoDetails?.getJsonPrimitiveContent("author")
            val thumbnails = videoDetails?.getJsonObject("thumbnail")?.getJsonArray("thumbnails")
            // Only the first thumbnail entry is used, and a missing one falls back to the
            // hqdefault URL below.
            val cleanArtwork = (thumbnails?.firstOrNull() as? JsonObject)?.getJsonPrimitiveContent("url")

            if (!title.isNullOrBlank() && !uploader.isNullOrBlank()) {
                // A channel name such as "Adele - Topic" becomes "Adele".
                var rawArtist = if (uploader.endsWith(" - Topic")) uploader.removeSuffix(" - Topic").trim() else uploader
                var cleanTitle = title

                if (cleanTitle.contains(" - ")) {
                    val parts = cleanTitle.split(" - ", limit = 2)
                    // The title is split only when the uploader is blank, is "YouTube Music", or
                    // matches the title prefix ignoring case. For example, uploader "Adele" with
                    // title "Adele - Hello" gives artist "Adele" and title "Hello". With uploader
                    // "Other", the title is left whole. limit = 2 keeps any later " - " inside the
                    // title.
                    if (rawArtist.isBlank() || rawArtist == "YouTube Music" || rawArtist.equals(parts[0].trim(), ignoreCase = true)) {
                        rawArtist = parts[0].trim()
                        cleanTitle = parts[1].trim()
                    }
                }

                return MusicTrack(
                    id = videoId,
                    title = cleanTitle,
                    artist = rawArtist,
                    artworkUrl = cleanArtwork ?: "https://i.ytimg.com/vi/$videoId/hqdefault.jpg"
                )
            }
        } catch (e: Exception) { }

        // This path runs after any exception above, and also when the player response lacked a
        // title or author.
        try {
            val fallbackUrl = "https://www.youtube.com/oembed?url=https://www.youtube.com/watch?v=$videoId&format=json"
            val fallbackReq = Request.Builder()
                .url(fallbackUrl)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                .build()

            val fallbackResp = client.httpClient.newCall(fallbackReq).execute()
            // use closes the response whether parsing succeeds or throws.
            return fallbackResp.use { resp ->
                val body = resp.body?.string() ?: ""
                if (body.isNotBlank()) {
                    val json = client.json.parseToJsonElement(body).jsonObject
                    val fallbackTitle = json["title"]?.jsonPrimitive?.content ?: ""
                    val rawFallbackArtist = json["author_name"]?.jsonPrimitive?.content?.removeSuffix(" - Topic")?.trim() ?: ""
                    val fallbackThumb = json["thumbnail_url"]?.jsonPrimitive?.content ?: "https://i.ytimg.com/vi/$videoId/hqdefault.jpg"

                    // A blank author name becomes "YouTube Music".
                    var caFoArtist = if (rawFallbackArtist.isBlank()) "YouTube Music" else rawFallbackArtist
                    var caFoTitle = fallbackTitle

                    // Unlike the primary path, this split is unconditional, so "A - B" always
                    // yields artist "A" and title "B".
                    if (caFoTitle.contains(" - ")) {
                        val parts = caFoTitle.split(" - ", limit = 2)
                        caFoArtist = parts[0].trim()
                        caFoTitle = parts[1].trim()
                    }

                    // A blank title yields null even when an artist was found.
                    if (caFoTitle.isNotBlank()) {
                        MusicTrack(
                            id = videoId,
                            title = caFoTitle,
                            artist = caFoArtist,
                            artworkUrl = fallbackThumb
                        )
                    } else null
                } else null
            }
        } catch (e: Exception) {
            // Network, parse or non-object JSON failures in the fallback all end as null.
            return null
        }
    }
}
