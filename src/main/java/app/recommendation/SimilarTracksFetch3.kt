/*
 * Asks the API for tracks similar to one seed track, identified by title and artist, and returns
 * them parsed. The request limit is a sixth of count, rounded up. Any failure is logged and gives
 * an empty list.
 */
package app.recommendation

import android.util.Log
import kotlin.math.ceil
import kotlinx.serialization.json.jsonObject

/**
 * `track.getsimilar` for a recently played seed track.
 */
class SimilarTracksFetch3(
    private val repository: GenerateRepository,
    private val seedTrack: GeneratedTrack,
    private val count: Int,
) {
    suspend operator fun invoke(): List<GeneratedTrack> {
        try {
            // For example, a count of 30 sends a limit of 5, a count of 31 sends 6, and a count of
            // 0 sends 0.
            val json =
                repository.callApi(
                    mapOf(
                        "method" to "track.getsimilar",
                        "track" to seedTrack.title,
                        "artist" to seedTrack.artist,
                        "limit" to ceil(count / 6.0).toInt().toString(),
                    ),
                )
            return app.TrackMapper.parseTracks(json["similartracks"]?.jsonObject?.get("track"))
        } catch (e: Exception) {
            Log.d("GenerateRepository", "fetchMix similar-to-recent miss", e)
            return emptyList()
        }
    }
}
