/*
 * Asks the API for up to 12 tracks similar to one seed track, identified by its name and artist,
 * and returns an empty list if anything throws.
 */
package app.recommendation

import kotlinx.serialization.json.jsonObject

/** Tracks similar to one seed track. */
internal class SimilarTracksFetch(private val api: GenerateRepository, private val seed: GeneratedTrack) {

    suspend operator fun invoke(): List<GeneratedTrack> =
        try {
            val data = api.call(
                mapOf(
                    "method" to "track.getsimilar",
                    "track" to seed.name,
                    "artist" to seed.artist,
                    "limit" to "12",
                ),
            )
            // A missing similartracks object passes null to parseTracks rather than throwing here.
            val payload = data["similartracks"]?.jsonObject
            TrackParser.parseTracks(payload?.get("track"))
        } catch (e: Exception) {
            emptyList()
        }
}
