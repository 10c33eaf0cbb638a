/*
 * Looks up to 15 artists similar to one artist and returns only their names, logging the error and
 * returning an empty list on any exception.
 */
package app.recommendation

import android.util.Log

/** Names of artists similar to the given one. Swallows errors → empty. */
internal class RelatedArtistsFetch(private val client: RecommendationSource, private val artist: String) {

    suspend operator fun invoke(): List<String> =
        try {
            val data = client.call(
                mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "15"),
            )
            // Parses the similarartists/artist entries and then reduces them to names with
            // toArtistNames.
            toArtistNames(RecommendationSource.parseArtists(data, "similarartists", "artist"))
        } catch (e: Exception) {
            Log.d("RecommendationEngine", "srcRelatedArtists miss for $artist", e)
            emptyList()
        }
}
