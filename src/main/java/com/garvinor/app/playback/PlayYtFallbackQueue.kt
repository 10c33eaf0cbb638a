/*
 * Starts the queue with a fallback stream attached to the selected track, using the same
 * generation check, quality publishing, shuffle and repeat setup as playResolvedQueue. Unlike that
 * path, it always schedules a quality upgrade and can append the cached discover feed. It also
 * runs recommendations and next-item preloading directly instead of after startup.
 */
package com.garvinor.app.playback

import androidx.media3.exoplayer.source.ShuffleOrder
import kotlin.random.Random

internal fun MusicPlayer.playYtFallbackQueue(
    generation: Long,
    startShuffled: Boolean,
    ytFallback: MusicPlayer.ResolvedStream,
    selectedTrack: PlayableTrack,
    tracks: List<PlayableTrack>,
    selectedIndex: Int,
    startPositionMs: Long,
    endlessDiscover: Boolean,
) {
    // A newer play request has superseded this one.
    if (generation != playRequestGeneration.get()) return
    val shuffled = startShuffled || (playerDelegate.isInitialized() && player.shuffleModeEnabled)
    registerPreparedStream(ytFallback)
    stagePendingQuality(selectedTrack.mediaIdKey(), ytFallback)
    publishResolvedQuality(ytFallback, selectedTrack.mediaIdKey())
    cacheCurrentTrackStream(ytFallback)
    val mediaItems = tracks.mapIndexed { index, track ->
        track.toMediaItem(if (index == selectedIndex) ytFallback else null)
    }
    player.setMediaItems(mediaItems, selectedIndex, startPositionMs.coerceAtLeast(0L))
    if (shuffled) {
        if (mediaItems.size > 1) {
            // Keep the selected track first, shuffle the rest behind it.
            val otherIndices = mediaItems.indices.filterNot { it == selectedIndex }
            // For example, five items with selectedIndex 3 give an order such as [3, 1, 4, 0, 2],
            // so the selected track plays first.
            val order = (listOf(selectedIndex) + otherIndices.shuffled()).toIntArray()
            player.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(order, Random.nextLong()))
        }
        player.shuffleModeEnabled = true
    } else {
        player.shuffleModeEnabled = false
    }
    player.repeatMode = _state.value.repeatMode
    player.prepare()
    player.play()
    enrichUpcomingQueue(selectedIndex)
    if (endlessDiscover) {
        // With endless discover on, the cached discover feed is converted to PlayableTrack values
        // and passed on for appending.
        appendMissingDiscoverTracks(discoverRepository.cachedFeed.map { it.toPlayableTrack() })
    }
    // The upgrade is scheduled here whatever the fallback's codec or lossless flag.
    scheduleQualityUpgrade(selectedTrack, selectedTrack.mediaIdKey(), generation, ytFallback)
    scheduleDeferredRecommendations()
    preloadNextQueueItem(selectedIndex)
}
