/*
 * Fetches one artist's top tracks from the API in a single suspend call and turns any thrown
 * exception into an empty list.
 */
package app.recommendation

import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.serialization.json.jsonObject

/** Top tracks of one artist. */
internal class ArtistTopTracksFetch2(private val api: GenerateRepository, private val artist: String) {

    suspend operator fun invoke(): List<GeneratedTrack> =
        try {
            // The range is inclusive, so the page is 1, 2 or 3; with a limit of 8, repeated calls
            // can return different tracks.
            val page = Random.nextInt(1..3)
            val data = api.call(
                mapOf(
                    "method" to "artist.gettoptracks",
                    "artist" to artist,
                    "limit" to "8",
                    "page" to page.toString(),
                ),
            )
            // A missing toptracks object passes null to parseTracks rather than throwing here.
            val payload = data["toptracks"]?.jsonObject
            TrackParser.parseTracks(payload?.get("track"))
        } catch (e: Exception) {
            emptyList()
        }
}
