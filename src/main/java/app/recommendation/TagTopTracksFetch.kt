/*
 * Fetches up to 10 top tracks for one tag from a random page and returns an empty list on any
 * exception.
 */
package app.recommendation

import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.serialization.json.jsonObject

/** Top tracks of one tag (genre). */
internal class TagTopTracksFetch(private val api: GenerateRepository, private val tag: String) {

    suspend operator fun invoke(): List<GeneratedTrack> =
        try {
            // The range is inclusive, so the page is 1, 2, 3 or 4.
            val page = Random.nextInt(1..4)
            val data = api.call(
                mapOf(
                    "method" to "tag.gettoptracks",
                    "tag" to tag,
                    "limit" to "10",
                    "page" to page.toString(),
                ),
            )

            // A missing tracks object passes null to parseTracks rather than throwing here.
            val payload = data["tracks"]?.jsonObject
            TrackParser.parseTracks(payload?.get("track"))
        } catch (e: Exception) {
            emptyList()
        }
}
