package app.recommendation

import android.util.Log
import kotlinx.serialization.json.JsonObject
import kotlin.random.Random

// Fetches a random page (1 to 6) of a tag's top tracks; any failure yields an empty list.
internal class TagTopTracksFetch2(
    private val api: RecommendationSource,
    private val tag: String,
    private val limit: Int,
) {
    /**
     * Returning the tag with the result lets callers label candidates even when the fetch fails.
     */
    suspend fun invoke(): Pair<String, List<GeneratedTrack>> = try {

        // nextDouble is below 1, so the page is always between 1 and 6.
        val pg = ((Random.nextDouble() * 6).toInt() + 1).toString()
        val obj = api.request(
            mapOf("method" to "tag.gettoptracks", "tag" to tag, "limit" to limit.toString(), "page" to pg)
        ) as JsonObject
        tag to api.parseTracks(obj, "tracks", "track")
    } catch (e: Exception) { Log.d("RecommendationEngine", "srcTagMatches miss for $tag", e); tag to emptyList() }
}
