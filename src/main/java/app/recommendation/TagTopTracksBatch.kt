/*
 * Fetches top tracks for several tags concurrently and joins them into one list.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Top tracks of multiple tags. */
internal class TagTopTracksBatch(
    private val tags: List<String>,
    private val api: GenerateRepository,
) {
    /**
     * Starts one IO-dispatched TagTopTracksFetch per tag in the caller's scope. Results keep tag
     * order, and a failed tag adds nothing because each fetch returns an empty list on error.
     */
    suspend operator fun invoke(scope: CoroutineScope): List<GeneratedTrack> =
        tags.map { tag -> scope.async(Dispatchers.IO) { TagTopTracksFetch(api, tag).invoke() } }
            .awaitAll()
            .flatten()
}
