/*
 * Fetches up to five top tags for one artist, keeps the first two, and collects top tracks for
 * those tags through a batch run; any exception gives an empty list.
 */
package app.recommendation

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.jsonObject

internal class ArtistTopTagsFetcher(private val repo: PlaylistUiState, private val artist: String) {
    suspend fun fetch(): List<TopTrack> {
        return try {
            val root = repo.request(
                mapOf(
                    "method" to "artist.gettoptags",
                    "artist" to artist,
                    "limit" to "5"
                )
            ).jsonObject
            // A missing "toptags" object or "tag" entry passes null to ArtistTags.parse.
            ArtistTags.parse(root["toptags"]?.jsonObject?.get("tag")).toList().take(2).let { tags ->
                coroutineScope {
                    TagTopTracksBatch(tags, repo).run()
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }
}
