/*
 * After a three-second pause, tops up the discover and radio queues around the current item on the
 * main thread. It skips this if a newer play request has changed playRequestGeneration in the
 * meantime.
 */
package com.garvinor.app.playback

import com.garvinor.app.playback.resolve.MetadataLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun MusicPlayer.scheduleDeferredRecommendations(
    generation: Long,
    videoId: String?,
) {
    delay(3000L)
    if (generation != playRequestGeneration.get()) {
        MetadataLog.skipped("recommendations", videoId)
        return
    }
    MetadataLog.started("recommendations", videoId)
    withContext(Dispatchers.Main.immediate) {
        // The generation is checked again because it can change while switching to the main
        // thread.
        if (generation != playRequestGeneration.get()) return@withContext
        val currentIndex = player.currentMediaItemIndex
        // An out-of-range index, as with an empty playlist, skips every extension.
        if (currentIndex !in 0 until player.mediaItemCount) return@withContext
        if (_state.value.isEndlessQueue) {
            appendMissingDiscoverTracks(
                discoverRepository.cachedFeed.map { it.toPlayableTrack() }
            )
        }
        extendDiscoverQueueIfNeeded(currentIndex)
        extendRadioQueueIfNeeded(currentIndex)
    }
}
