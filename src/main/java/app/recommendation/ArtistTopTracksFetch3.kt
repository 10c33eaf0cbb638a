/*
 * Fetches up to six of an artist's top tracks from a randomly chosen result page and turns
 * toptracks.track into a track list. Any exception from the API call or from parsing gives an
 * empty list rather than propagating.
 */
package app.recommendation

import app.parsing.toTrackList
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.serialization.json.jsonObject

internal class ArtistTopTracksFetch3(
    private val service: GenresRepository,
    private val artist: String,
) {
    suspend operator fun invoke(): Any? {
                    val payload = try {
                            service.api.call(
                                buildMap {
                                    put("method", "artist.gettoptracks")
                                    put("artist", artist)
                                    put("limit", "6")
                                    // Picks page 1, 2 or 3 inclusive, so repeated calls for one
                                    // artist can return different tracks.
                                    val page = Random.nextInt(1..3)
                                    page.toString().let { page2 -> put("page", page2) }
                                }
                            )
                        } catch (_: Exception) {
                            return emptyList<Any?>()
                        }
                        return try {
                            payload.jsonObject["toptracks"]
                                ?.jsonObject
                                ?.get("track")
                                .toTrackList()
                        } catch (_: Exception) {
                            emptyList<Any?>()
                        }
    }
}
