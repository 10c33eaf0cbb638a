/*
 * Starts playback of a queue once a stream for the selected track has been resolved, or left null.
 * It drops stale requests by comparing generation numbers. It then registers, stages and publishes
 * the resolved stream's quality and records any learned video id. Next it builds media items in
 * which only the selected one carries the resolved stream, and sets the queue, shuffle order and
 * repeat mode before preparing and playing. Quality upgrades, preloading of the next item and
 * deferred recommendations are queued after startup.
 */
package com.garvinor.app.playback

import androidx.media3.exoplayer.source.ShuffleOrder
import com.garvinor.app.playback.resolve.PlaybackStartupLog
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun MusicPlayer.playResolvedQueue(
    generation: Long,
    startShuffled: Boolean,
    resolved: MusicPlayer.ResolvedStream?,
    selectedTrack: PlayableTrack,
    selectedIndex: Int,
    tracks: List<PlayableTrack>,
    startPositionMs: Long,
) {
    // A newer play request has superseded this one.
    if (generation != playRequestGeneration.get()) return
    // Shuffle is kept if the caller asks for it or the player is already initialized with shuffle
    // on; the initialization check comes before any read of the player.
    val shuffled = startShuffled || (playerDelegate.isInitialized() && player.shuffleModeEnabled)
            if (resolved != null) {
                registerPreparedStream(resolved)
                stagePendingQuality(selectedTrack.mediaIdKey(), resolved)
                publishResolvedQuality(resolved, selectedTrack.mediaIdKey())
                applyDacRoutingFor(dacRateFor(resolved))
                logStreamEvent("player-prepare", resolved, 0)
                cacheCurrentTrackStream(resolved)
            }
            if (selectedTrack.playbackUrl != null) {
                applicationScope.launch(Dispatchers.IO) {
                    publishLocalTrackQuality(selectedTrack)
                }
            }
            val resolvedVideoId = resolved?.youtubeCandidate?.videoId?.takeIf { it.isNotBlank() }
            // The selected track takes the resolved video id only when it has none of its own, so
            // an existing id is never replaced.
            val attributedSelectedTrack = if (resolvedVideoId != null && selectedTrack.videoId.isNullOrBlank()) {
                selectedTrack.copy(videoId = resolvedVideoId)
            } else {
                selectedTrack
            }
            learnQueueVideoId(
                index = selectedIndex,
                original = selectedTrack,
                resolved = resolvedVideoId,
                rematchVideoId = resolved?.rematchedFromVideoId,
            )
            // Only the item at selectedIndex is built with the resolved stream; every other item
            // is built with null.
            val mediaItems = tracks.mapIndexed { index, track ->
                (if (index == selectedIndex) attributedSelectedTrack else track).toMediaItem(
                    if (index == selectedIndex) resolved else null,
                )
            }
            // The playhead is reset with the raw start position, while setMediaItems below gets it
            // clamped to 0, so a start of -500 is passed to the player as 0.
            resetPlayhead(startPositionMs, selectedTrack.mediaIdKey())
            player.setMediaItems(mediaItems, selectedIndex, startPositionMs.coerceAtLeast(0L))
            if (shuffled) {
                if (mediaItems.size > 1) {
                    // Keep the selected track first, shuffle the rest behind it.
                    val otherIndices = mediaItems.indices.filterNot { it == selectedIndex }
                    // For example, four items with selectedIndex 2 give an order such as [2, 0, 3,
                    // 1].
                    val order = (listOf(selectedIndex) + otherIndices.shuffled()).toIntArray()
                    player.setShuffleOrder(ShuffleOrder.DefaultShuffleOrder(order, Random.nextLong()))
                }
                player.shuffleModeEnabled = true
            } else {
                player.shuffleModeEnabled = false
            }
            player.repeatMode = _state.value.repeatMode
            PlaybackStartupLog.prepareStart()
            player.prepare()
            player.play()
            enrichUpcomingQueue(selectedIndex)
            // Lossless streams and DOLBY ATMOS streams skip the quality upgrade; a null stream
            // skips it too.
            if (resolved != null && !resolved.isLossless && resolved.audioCodec != "DOLBY ATMOS") {
                scheduleQualityUpgrade(attributedSelectedTrack, attributedSelectedTrack.mediaIdKey(), generation, resolved)
            }
            scheduleStartupFollowUp {
                preloadNextQueueItem(selectedIndex)
                scheduleDeferredRecommendations()
            }
        }
