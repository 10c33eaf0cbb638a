/*
 * Fetches top tracks for all artists concurrently and joins them into one list.
 */
package app.recommendation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Order follows artists.
 */
internal suspend fun CoroutineScope.artistTopTracksCollector(artists: List<String>, api: GenerateRepository, limit: Int) =
    artists.map { async { artistTopTracksFetch(api, it, limit) } }.awaitAll().flatten()
