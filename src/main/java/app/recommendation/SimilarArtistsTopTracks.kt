/*
 * Finds artists similar to one artist and gathers top tracks for the first two through
 * ArtistsTopTracksBatch; any exception gives an empty list.
 */
package app.recommendation

import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.jsonObject

/** Top tracks of artists similar to the given artist. */
internal class SimilarArtistsTopTracks(private val api: GenerateRepository, private val artist: String) {

    suspend operator fun invoke(): List<GeneratedTrack> =
        try {
            val data = api.call(
                mapOf("method" to "artist.getsimilar", "artist" to artist, "limit" to "12"),
            )

            val payload = data["similarartists"]?.jsonObject
            // Up to 12 similar artists are requested but only two are kept, so at most two
            // top-track requests follow.
            val similarArtists = toArtistNames(ArtistParser.parseArtists(payload?.get("artist")))
                .take(2)

            // coroutineScope gives the batch a child scope, so this call returns only after every
            // fetch has finished.
            coroutineScope {
                ArtistsTopTracksBatch(similarArtists, api)(this)
            }
        } catch (e: Exception) {
            emptyList()
        }
}
