/*
 * Fetches top tracks for at most four artists concurrently on the IO dispatcher and concatenates
 * the lists in the set's iteration order.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun artistTopTracksBatch(scope: CoroutineScope, artists: Set<String>, client: GenresRepository): List<GeneratedTrack> =
        artists.take(4)
            .map { artist -> scope.async(Dispatchers.IO) { artistTopTracksFetch4(client, artist) } }
            .awaitAll()
            .flatten()
