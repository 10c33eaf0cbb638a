/*
 * Fetches top tracks for a list of artists concurrently and merges them into one list.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Top tracks of multiple artists. */
internal class ArtistsTopTracksBatch(
    private val artists: List<String>,
    private val api: GenerateRepository,
) {
    /**
     * Starts one IO-dispatched ArtistTopTracksFetch2 per artist in the caller's scope and waits
     * for all of them. The results are joined in artist order, and an empty artist list gives an
     * empty list.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<GeneratedTrack> =
        artists.map { artist -> scope.async(Dispatchers.IO) { ArtistTopTracksFetch2(api, artist).invoke() } }
            .awaitAll()
            .flatten()
}
