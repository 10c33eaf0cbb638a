package com.garvinor.app.data.music

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs the recent, liked and home-feed taste-signal fetches in parallel and
 * combines their results.
 *
 * Each fetch swallows its own errors, so if one channel fails the others
 * still contribute.
 */
class TasteSignalsFetch(
    private val api: InnerTubeMusicApi,
    private val recentLimit: Int,
    private val likedLimit: Int,
    private val feedLimit: Int,
) {
    /**
     * All three fetches start before any await, so total latency is the slowest channel rather
     * than the sum; the async children run in the caller's scope, so cancelling it cancels them.
     */
    suspend operator fun invoke(scope: CoroutineScope): YtMusicTasteSignals {
        val recentDeferred = scope.async { TasteRecentFetch(api, recentLimit)() }
        val likedDeferred = scope.async { TasteLikedFetch(api, likedLimit)() }
        val feedDeferred = scope.async { TasteFeedFetch(api, feedLimit)() }
        // Arguments are passed positionally, so their order must stay recent, liked, feed.
        return YtMusicTasteSignals(
            recentDeferred.await(),
            likedDeferred.await(),
            feedDeferred.await(),
        )
    }
}
