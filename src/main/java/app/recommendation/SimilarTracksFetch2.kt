/*
 * Asks the API for up to eight tracks similar to the given track and artist, and maps
 * similartracks.track into a track list. A failure in the call or in parsing returns an empty
 * list.
 */
package app.recommendation

import app.parsing.toTrackList
import kotlinx.serialization.json.jsonObject

internal class SimilarTracksFetch2(
    private val service: GenresRepository,
    private val track: GeneratedTrack,
) {
    suspend operator fun invoke(): Any? {
                    val payload = try {
                            service.api.call(buildMap {
                                // Copies the parameters from an intermediate mapOf into the built
                                // map, passing the track name and artist as given.
                                mapOf("method" to "track.getsimilar", "track" to track.name, "artist" to track.artist, "limit" to "8").forEach { (key, value) -> put(key, value) }
                            })
                        } catch (_: Exception) {
                            return emptyList<Any?>()
                        }
                        return try {
                            payload.jsonObject["similartracks"]
                                ?.jsonObject
                                ?.get("track")
                                .toTrackList()
                        } catch (_: Exception) {
                            emptyList<Any?>()
                        }
    }
}
