/*
 * Builds the home profile by running the recent-tracks, top-artists and top-tracks fetches at the
 * same time on the IO dispatcher, then merging them into one ProfileResult. Each failed part is
 * replaced by an empty default, so the result succeeds when at least one part succeeded.
 */
package app.feed2

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers

suspend fun HomeRepository.combineHomeData(username: String): Result<ProfileResult> =
    coroutineScope {
        // All three requests start before any await, so they overlap; if one throws instead of
        // returning a failed Result, coroutineScope cancels the others.
        val recentRequest = async(Dispatchers.IO) { fetchHomeData(username) }
        val statsRequest = async(Dispatchers.IO) { fetchTopArtists(username) }
        val tracksRequest = async(Dispatchers.IO) { fetchTopTracks(username) }

        val recentResult = recentRequest.await()
        val statsResult = statsRequest.await()
        val topTracksResult = tracksRequest.await()

        val recent = recentResult.getOrElse { RecentTracksPage(null, emptyList(), 1, 1) }
        val stats = statsResult.getOrElse { HomeStats(0L, 0L, 0L, 0L, null) }
        val topTracks = topTracksResult.getOrElse { emptyList() }
        // Only fails when every part of the home data failed.
        if (recentResult.isFailure && statsResult.isFailure && topTracksResult.isFailure) {
            // When all three failed, the recent-tracks error is reported first, then the stats
            // error; the top-tracks error is not used.
            Result.failure(
                recentResult.exceptionOrNull()
                    ?: statsResult.exceptionOrNull()
                    ?: IllegalStateException("Home data unavailable"),
            )
        } else {
            Result.success(
                ProfileResult(
                    stats = stats,
                    recentTracks = recent,
                    topTracks = topTracks,
                ),
            )
        }
    }
