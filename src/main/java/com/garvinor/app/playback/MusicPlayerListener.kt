/*
 * Turns Media3 player callbacks into updates of a MusicPlayer's shared state and into calls back
 * into that player. The listener keeps no state of its own: the player, the `_state` flow,
 * playhead fields, retry counters, the swap marker and the generation counter all belong to
 * `musicPlayer`. On an item transition it resets the playhead and quality fields, finds a prepared
 * stream, and then either preloads and enriches the queue or hands the item to asynchronous
 * resolution. A playback error passes down a chain of outcomes: an in-flight resolution is left
 * alone, a local file is reported and skipped, a recoverable failure is retried up to three times
 * with a fresh stream, a failure after a good start enters a recovery loop, and anything else is
 * reported. Retry work checks `playRequestGeneration` so that it gives up once a newer play
 * request exists.
 */
package com.garvinor.app.playback

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.garvinor.app.campaign.CampaignPlaybackTracker
import com.garvinor.app.playback.resolve.PlaybackStartupLog
import com.garvinor.app.playback.resolve.TrackIdentity
import com.garvinor.app.playback.resolve.playbackIdentity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

/**
 * Several callbacks read player properties directly, and work that must run on the main thread is
 * routed through `musicPlayer.onMain` or the private `main` helper.
 */
internal class MusicPlayerListener(
    private val musicPlayer: MusicPlayer
) : Player.Listener {
    /**
     * Events from any Player other than the one `musicPlayer` currently holds are ignored, so only
     * the live player drives `refresh`.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        if (player === musicPlayer.player) {
            musicPlayer.refresh(player)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (musicPlayer.isCasting || musicPlayer.player !== musicPlayer.player) return
        // The literals 1 to 4 are Media3's `STATE_IDLE`, `STATE_BUFFERING`, `STATE_READY` and
        // `STATE_ENDED` values. Anything else is logged with its raw number.
        val stateName = when (playbackState) {
            1 -> "IDLE"
            2 -> "BUFFERING"
            3 -> "READY"
            4 -> "ENDED"
            else -> "UNKNOWN($playbackState)"
        }
        val isPlaying = musicPlayer.player.isPlaying
        val pos = musicPlayer.player.currentPosition
        val dur = musicPlayer.player.duration
        val buffered = musicPlayer.player.bufferedPosition
        Log.i("MusicPlayer", "Playback state changed: $stateName, isPlaying=$isPlaying, currentPos=${pos}ms / ${dur}ms, bufferedPos=${buffered}ms, track='${musicPlayer._state.value.current?.title}'")

        // Buffering also closes the prepare phase of the startup log. Mid-track it is logged as a
        // stall, with the position and buffered position shown side by side.
        if (playbackState == Player.STATE_BUFFERING) {
            PlaybackStartupLog.prepareEnd()
            Log.w("MusicPlayer", "Track BUFFERING / STALLED: '${musicPlayer._state.value.current?.title}' at ${musicPlayer.player.currentPosition}ms (buffered=${musicPlayer.player.bufferedPosition}ms)")
        }
        // READY closes prepare if buffering never did, records readiness, and runs the startup
        // follow-up on the main thread.
        if (playbackState == Player.STATE_READY) {
            PlaybackStartupLog.prepareEnd()
            PlaybackStartupLog.ready()
            musicPlayer.onMain { musicPlayer.runStartupFollowUp() }
        }
        if (playbackState == Player.STATE_ENDED) {
            // Progress is checkpointed as completed before either restarting or advancing, so a
            // podcast that ends is saved as finished in both cases.
            musicPlayer.checkpointPodcastProgress(completed = true)
            // Repeat-one is honoured if either the player or the published state has it set,
            // because the two can differ.
            val repeatOne = musicPlayer.player.repeatMode == Player.REPEAT_MODE_ONE ||
                musicPlayer._state.value.repeatMode == Player.REPEAT_MODE_ONE
            if (repeatOne) {
                // Repeat-one: restart the current track from the beginning.
                musicPlayer.onMain {
                    // A failing seek, prepare or play is swallowed here. The playhead reset and
                    // the `isPlaying = true` update below still run, so the state shows position 0
                    // and playing either way.
                    runCatching {
                        musicPlayer.player.seekTo(musicPlayer.player.currentMediaItemIndex, 0L)
                        musicPlayer.player.prepare()
                        musicPlayer.player.play()
                    }
                    musicPlayer.resetPlayhead(
                        posMs = 0L,
                        mediaId = musicPlayer._state.value.current?.let { mediaIdKey(it) }
                    )
                    musicPlayer._state.update { it.copy(positionMs = 0L, isPlaying = true) }
                }
            } else {
                Log.i("MusicPlayer", "Playback STATE_ENDED for '${musicPlayer._state.value.current?.title}' -> advancing to next")
                // With repeat off or repeat-all, advancing is left to `handleNaturalTrackEnd`,
                // which runs on the main thread.
                musicPlayer.onMain { musicPlayer.handleNaturalTrackEnd() }
            }
        }

        // Refresh runs after every handled state change, once the branches above have queued their
        // work.
        musicPlayer.refresh(musicPlayer.player)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // The outgoing crossfade player follows the main player's play and pause, so a fade-out
        // stops and resumes with it.
        musicPlayer.outgoingPlayer?.playWhenReady = isPlaying
        if (isPlaying) {
            // Real playback ends any pending unavailable-item skip. It also clears this id's
            // unavailability record and attempt count, so a later failure counts from zero.
            musicPlayer.unavailableSkipJob?.cancel()
            musicPlayer.unavailableSkipJob = null
            val playingId = musicPlayer.player.currentMediaItem?.mediaId
            if (playingId != null) {
                musicPlayer.unavailableMediaIds.remove(playingId)
                musicPlayer.unavailableAttemptCounts.remove(playingId)
            }
        }
    }

    override fun onPlayWhenReadyChanged(
        playWhenReady: Boolean,
        playWhenReadyChangeReason: Int
    ) {
        // Audio focus follows `playWhenReady`: it is requested when playback is wanted and
        // abandoned when it is not.
        if (playWhenReady) musicPlayer.requestMediaAudioFocus() else musicPlayer.abandonMediaAudioFocus()
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (musicPlayer.isCasting) return
        // Both a playlist change and a seek can carry the swap marker, because `replaceMediaItem`
        // on the current index reports as one of them.
        if ((reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED ||
                reason == Player.MEDIA_ITEM_TRANSITION_REASON_SEEK) &&
            mediaItem?.mediaId != null &&
            mediaItem.mediaId == musicPlayer.swappingMediaId
        ) {
            // Same-track swap (in-place item replacement or refreshed URL) marked by
            // swappingMediaId: consume the marker and skip the new-track reset.
            musicPlayer.swappingMediaId = null
            return
        }

        // The track that played to its end is counted before the new one takes its place.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) musicPlayer.recordHistory(null)
        musicPlayer.recordLocalListenSignal(reason)
        // The position is read after the switch. A large value is therefore not treated as a start
        // point for the new item.
        val finishedAtPos = musicPlayer.player.currentPosition.coerceAtLeast(0L)
        // Example: a seek to 30000 ms within the last 400 ms yields 30000. With no recent seek, a
        // reading of 5000 ms yields 0 because it exceeds 1500, and a reading of 800 ms is kept as
        // 800.
        val transitionPos = when {
            musicPlayer.lastSeekTargetMs >= 0L &&
                SystemClock.elapsedRealtime() - musicPlayer.lastSeekAtElapsedMs <= 400L ->
                musicPlayer.lastSeekTargetMs
            finishedAtPos > 1500L -> 0L
            else -> finishedAtPos
        }
        // The seek target is cleared, so it can shape at most one transition.
        musicPlayer.lastSeekTargetMs = -1L
        musicPlayer.playheadPosMs = transitionPos
        // The wall-clock anchor is taken together with the playhead position, so the position can
        // later be extrapolated from elapsed time.
        musicPlayer.playheadWallMs = SystemClock.elapsedRealtime()
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            // The campaign tracker is stopped only on natural advances. Skips and seeks leave it
            // to other code.
            CampaignPlaybackTracker.onStopped()
        }

        // Handle clean up on transition
        mediaItem?.let { item ->
            musicPlayer.losslessBypassMediaIds.retainAll(setOf(item.mediaId))
            // The retry counter resets only when the item id changes. A transition back to the
            // same id keeps its count, so a swap cannot reset the three-attempt limit.
            if (musicPlayer.retryMediaId != item.mediaId) {
                musicPlayer.retryMediaId = item.mediaId
                musicPlayer.errorRetryCount = 0
            }
            val index = musicPlayer.player.currentMediaItemIndex
            val track = item.toPlayableTrack()
            // The queue is rebuilt from every player item on each transition, so the cost grows
            // with queue length.
            val queue = (0 until musicPlayer.player.mediaItemCount).map { musicPlayer.player.getMediaItemAt(it).toPlayableTrack() }

            // Find the resolved stream for this item, trying the media id first
            val stream = musicPlayer.consumePendingQuality(item.mediaId)
                ?: musicPlayer.consumePendingQuality(mediaIdKey(track))
                ?: track.videoId?.let { musicPlayer.consumePendingQuality(it) }
                ?: item.localConfiguration?.customCacheKey?.let { musicPlayer.preparedStreams[it] }
                ?: musicPlayer.preparedStreams.values.firstOrNull { it.url == item.localConfiguration?.uri?.toString() }
                ?: musicPlayer.findPreparedStreamFor(track, track.videoId, musicPlayer.losslessBypassMediaIds.contains(mediaIdKey(track)))

            // `effectiveDuration` gets the previous duration as a fallback. When the player holds
            // no items, the old queue is kept. A spatial codec always reports 48.0 kHz whatever
            // the stream says.
            musicPlayer._state.update {
                val realPos = musicPlayer.player.bufferedPosition.coerceAtLeast(0)
                val actualDur = musicPlayer.effectiveDuration(musicPlayer.player.duration, musicPlayer.player, it.durationMs)
                it.copy(
                    current = track,
                    queue = if (queue.isNotEmpty()) queue else it.queue,
                    currentIndex = index,
                    positionMs = transitionPos,
                    durationMs = actualDur,
                    bufferedPositionMs = realPos,
                    isBuffering = true,
                    error = null,
                    bitrateKbps = stream?.bitrateKbps,
                    audioCodec = stream?.audioCodec,
                    isLossless = stream?.isLossless == true,
                    bitDepth = stream?.bitDepth,
                    samplingRateKHz = if (isSpatialAudioCodec(stream?.audioCodec)) 48.0 else stream?.samplingRateKHz,
                )
            }

            // The decoded rate is unknown until the new item reports it
            musicPlayer.decodedSampleRateHz = 0
            // When a stream is found, its quality is published and the DAC is routed to the rate
            // mapped for it. A quality upgrade is scheduled only for lossy streams that are not
            // Dolby Atmos, tagged with the current generation so a later request can invalidate
            // it.
            if (stream != null) {
                musicPlayer.publishResolvedQuality(stream, item.mediaId)
                val mappedRate = musicPlayer.dacRateFor(stream)
                musicPlayer.applyDacRoutingFor(mappedRate, stream.audioCodec)
                if (!stream.isLossless && stream.audioCodec != "DOLBY ATMOS") {
                    musicPlayer.scheduleQualityUpgrade(track, item.mediaId, musicPlayer.playRequestGeneration.get(), stream)
                }
            } else {
                // No resolved stream: route the DAC for the current source rate.
                musicPlayer.applyDacRoutingFor(musicPlayer.currentSourceRateHz())
            }
            // Reset crossfade state unless an outgoing player is still fading
            if (musicPlayer.outgoingPlayer == null) {
                // An outgoing player that is still fading keeps its crossfade. Otherwise leftover
                // crossfade state is cleared for the new item.
                musicPlayer.cancelCrossfade()
            }

            // Look up a prepared stream again if none was found above
            val playStream = stream ?: item.localConfiguration?.customCacheKey?.let { musicPlayer.preparedStreams[it] }
                ?: musicPlayer.preparedStreams.values.firstOrNull { it.url == item.localConfiguration?.uri?.toString() }
                ?: musicPlayer.findPreparedStreamFor(track, track.videoId, musicPlayer.losslessBypassMediaIds.contains(mediaIdKey(track)))

            // An item is remote unless the track is local or its media id carries the `local:`
            // prefix.
            val isMulti = !isLocalTrack(track) && !item.mediaId.startsWith("local:")

            // A `lastwave://` stub, or a remote item without an unexpired prepared stream,
            // has to be resolved before it can play; local items play as they are.
            val isStub = item.localConfiguration?.uri?.scheme == "lastwave"
            // Example: a remote item whose prepared stream has expired needs resolving. A local
            // item that is not a stub never does.
            val needsAsyncResolve = isStub || (isMulti && (playStream == null || musicPlayer.isExpired(playStream)))

            if (!needsAsyncResolve) {
                // Load the track's playback URL in the background.
                if (track.playbackUrl != null) {
                    // The URL load runs on IO and is not awaited, so the steps below do not wait
                    // for it.
                    musicPlayer.applicationScope.launch(Dispatchers.IO) {
                        musicPlayer.loadPlaybackUrl(track)
                    }
                }

                // Bit-perfect state, queue enrichment around this index, and deferred
                // recommendations are refreshed only for items that can play now.
                musicPlayer.updateBitPerfectState()
                musicPlayer.enrichUpcomingQueue(index)
                musicPlayer.scheduleDeferredRecommendations()

                // Preload the upcoming track
                val isRepeatOne = musicPlayer.player.repeatMode == Player.REPEAT_MODE_ONE ||
                    musicPlayer._state.value.repeatMode == Player.REPEAT_MODE_ONE
                // Under repeat-one the same item replays, so nothing ahead is preloaded.
                if (!isRepeatOne) {
                    // Example: with five items, no shuffle, and index 4, `nextIndex` is 5, which
                    // fails the bound check, so nothing is preloaded. Shuffle uses the player's
                    // own next index.
                    val nextIndex = if (musicPlayer.player.shuffleModeEnabled) musicPlayer.player.nextMediaItemIndex else index + 1
                    if (nextIndex != C.INDEX_UNSET && nextIndex < musicPlayer.player.mediaItemCount && nextIndex >= 0 && nextIndex != index) {
                        musicPlayer.preloadNextTrack(nextIndex, musicPlayer.player.getMediaItemAt(nextIndex).toPlayableTrack())
                    }
                }
            } else if (musicPlayer.playerDelegate.isInitialized()) {
                // No usable stream yet: resolve the item before playing it.
                musicPlayer.resolveAndPlayQueueItem(index)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (musicPlayer.isCasting) return
        // Crossfade is cancelled and queued resolution requests are dropped before the failure is
        // classified.
        musicPlayer.cancelCrossfade()
        musicPlayer.resolutionRequests.clear()

        val track = musicPlayer._state.value.current
        val positionMs = musicPlayer.player.currentPosition.coerceAtLeast(0L)
        Log.e("MusicPlayer", "Playback ERROR on track '${track?.title}': code=${error.errorCodeName} (${error.errorCode}), msg=${error.message}, pos=${positionMs}ms", error)

        // A failure within the first second counts as dead at start. This decides auto-skip for
        // local files and rules out the recovery loop.
        val isDeadAtStart = positionMs < 1000L
        val errorVideoId = track?.videoId
        val errorIndex = musicPlayer.player.currentMediaItemIndex
        val failedMediaId = musicPlayer.player.currentMediaItem?.mediaId
        val currentKey = track?.let { mediaIdKey(it) }
        // The current track is a placeholder when its key is registered as resolving under the
        // current generation.
        val isResolutionPlaceholder = currentKey != null &&
            musicPlayer.resolvingMediaIds[currentKey] == musicPlayer.playRequestGeneration.get()
        // An error from an item that is still a placeholder, or still a `lastwave` stub, belongs
        // to the pending resolution rather than to a real stream.
        if (isResolutionPlaceholder &&
            (currentKey != failedMediaId || musicPlayer.player.currentMediaItem?.localConfiguration?.uri?.scheme == "lastwave")
        ) {
            // A resolution for the current track is still in flight; let it finish or fail on its own.
            return
        }

        val stream = musicPlayer.player.currentMediaItem?.localConfiguration?.customCacheKey?.let { musicPlayer.preparedStreams[it] }
        val cacheKey = musicPlayer.player.currentMediaItem?.localConfiguration?.customCacheKey
        // An item is local if either the track or the failed media id says so.
        val isLocalTrackItem = (track != null && isLocalTrack(track)) || (failedMediaId != null && failedMediaId.startsWith("local:"))
        // Only local items with a `file` or `content` URI count as explicit files. These are never
        // treated as lossless and are never re-resolved.
        val isExplicitFileUri = isLocalTrackItem && run {
            val scheme = musicPlayer.player.currentMediaItem?.localConfiguration?.uri?.scheme
            scheme == "file" || scheme == "content"
        }
        // Classify lossless by the prepared stream, then the cache key, then the manifest URI.
        val isMpdManifest = musicPlayer.player.currentMediaItem?.localConfiguration?.uri?.toString()?.let {
            it.contains("tidal_mpd") || it.contains("segdrm_mpd")
        } ?: false
        // The Elvis chain stops at the first non-null value. Example: with no prepared stream and
        // cache key `lossless:x`, the result is true. With a key that lacks the prefix, the result
        // is false and the MPD check is never reached, because that check only runs when there is
        // no cache key.
        val isLossless = !isExplicitFileUri && (stream?.isLossless ?: cacheKey?.startsWith("lossless:") ?: isMpdManifest)
        val youtubeCandidate = stream?.youtubeCandidate
        val videoId = youtubeCandidate?.videoId ?: errorVideoId
        val httpStatus = musicPlayer.httpStatusCodeOrNull(error)

        // A local item stops immediately, with the player's message or a fallback. It is
        // auto-skipped only if it failed within the first second.
        if (isLocalTrackItem) {
            musicPlayer._state.update {
                it.copy(
                    isPlaying = false,
                    isBuffering = false,
                    error = error.message ?: "Local file playback error (${error.errorCodeName})"
                )
            }
            musicPlayer.scheduleUnavailableMediaSkip(
                errorIndex,
                failedMediaId,
                error = error,
                autoSkip = isDeadAtStart
            )
            return
        }

        // A prepared stream is logged as a stream event. Without one, the failure is logged
        // against the track.
        if (stream != null) musicPlayer.logStreamEvent("player-error", stream, musicPlayer.errorRetryCount, httpStatus, error)
        else if (track != null) musicPlayer.logResolutionFailure(track, "player-error", musicPlayer.errorRetryCount, error)

        // Drop cached stream state so the next attempt does not replay the failed URL.
        var terminalLossless = false
        // A lossless failure becomes terminal on a repeat attempt or a non-retryable error. The
        // item is then added to the bypass set, which the next transition trims to that item's id.
        if (isLossless) {
            if (failedMediaId != null && (musicPlayer.errorRetryCount > 0 || !musicPlayer.isRetryablePlaybackFailure(error))) {
                // Repeated or non-transient lossless failure: bypass the lossless tier for this item.
                terminalLossless = true
                musicPlayer.losslessBypassMediaIds.add(failedMediaId)
            }
        } else if (!isExplicitFileUri) {
            // For a lossy remote failure, the InnerTube cache is invalidated only when no
            // candidate was in use, the failure is reported for that video, and the persistent
            // resolution entry is evicted if it maps to the same video id.
            if (videoId != null && videoId.isNotBlank()) {
                if (youtubeCandidate == null) {
                    musicPlayer.innerTube.invalidateCache(videoId)
                }
                musicPlayer.innerTube.reportPlaybackFailure(videoId, youtubeCandidate)
                // Also evict the persistent resolution cache entry for this video.
                (track?.let { playbackIdentity(it) })
                    ?.takeIf { it.youtubeVideoId == videoId }
                    ?.let(musicPlayer.streamResolver.cache::invalidate)
            }
        }

        // Retry while attempts remain and the failure looks recoverable.
        val explicitlyUnplayable = musicPlayer.isExplicitlyUnplayableFailure(error)
        // Example: with two failures behind it the item gets retry 3/3. With three, it falls
        // through to the recovery loop or the skip below.
        val retryable = track != null &&
            musicPlayer.errorRetryCount < 3 &&
            (isLossless || isExplicitFileUri || explicitlyUnplayable || musicPlayer.isRetryablePlaybackFailure(error))
        if (retryable) {
            val retryNumber = ++musicPlayer.errorRetryCount
            // Bumping the generation makes earlier play requests and upgrades see a mismatch and
            // stop.
            val retryGeneration = musicPlayer.playRequestGeneration.incrementAndGet()
            musicPlayer.playRequest?.cancel()
            musicPlayer.cancelActiveUpgrade()
            // The player may only be read on its own thread, so the queue is taken before the IO work.
            val queueAtError = if (musicPlayer.player.mediaItemCount > 0) musicPlayer.queueSnapshot() else musicPlayer._state.value.queue
            // The job is stored as `playRequest`, so the next error or play request can cancel it.
            musicPlayer.playRequest = musicPlayer.applicationScope.launch(Dispatchers.IO) {
                // Example: a source rate of 96000 Hz is not a multiple of 44100, so the track is
                // marked lossless at 96.0 kHz and 16 bit. A rate of 176400 Hz is not marked
                // lossless but gets 24 bit. These fallbacks apply only when the stream lacks the
                // values.
                val currentSourceRateHz = musicPlayer.currentSourceRateHz()?.takeIf { it > 0 }
                val targetPlaybackState = musicPlayer._state.value.copy(
                    current = track,
                    queue = queueAtError,
                    currentIndex = errorIndex,
                    positionMs = positionMs,
                    isPlaying = false,
                    isBuffering = true,
                    quality = stream?.quality,
                    bitrateKbps = stream?.bitrateKbps,
                    audioCodec = stream?.audioCodec,
                    // Fall back to the live source rate when the stream does not report one.
                    samplingRateKHz = if (isSpatialAudioCodec(stream?.audioCodec)) 48.0 else stream?.samplingRateKHz
                        ?: currentSourceRateHz?.takeIf { it >= 1_000 }?.let { it / 1000.0 },
                    isLossless = stream?.isLossless == true ||
                        currentSourceRateHz?.let { it >= 96_000 && it % 44_100 != 0 } == true,
                    bitDepth = stream?.bitDepth ?: currentSourceRateHz?.let { if (it >= 176_400) 24 else 16 },
                    error = "Playback error (${error.errorCodeName}), retrying ${retryNumber}/3...",
                )
                // A sink failure is fixed by preparing the same item again, with no new stream
                // needed.
                val recovery = recoverPlayer<Any?>(
                    error = error,
                    track = track,
                    targetPlaybackState = targetPlaybackState,
                    resumePositionMs = positionMs,
                    playWhenReady = true,
                )
                if (recovery.handled) return@launch
                // The generation is checked before and inside the main block, because the thread
                // switch leaves time for a newer request to begin.
                if (musicPlayer.playRequestGeneration.get() != retryGeneration) return@launch
                if (track == null) return@launch
                main {
                    if (musicPlayer.playRequestGeneration.get() != retryGeneration) return@main
                    musicPlayer.logResolutionFailure(track, "player-retry-prepare", retryNumber, null)
                    // The same item is prepared and played again straight away, while a fresh
                    // stream is resolved below.
                    musicPlayer.player.prepare()
                    musicPlayer.player.play()
                    musicPlayer._state.update {
                        it.copy(
                            isPlaying = false,
                            isBuffering = true,
                            error = "Playback error (${error.errorCodeName}), retrying ${retryNumber}/3...",
                        )
                    }
                }
                // Re-resolve a fresh stream and swap it in for the failed item.
                if (videoId != null && !isExplicitFileUri) {
                    // After a terminal lossless failure the lossless tier is left out of the plan.
                    val resolvePlan = StreamResolvePlan.forTrack(track, losslessTier = !terminalLossless)
                    // Pass the failed video id so the dead stream is not reused.
                    val resolved = musicPlayer.streamResolver.resolve(
                        track,
                        StreamResolveRequest(plan = resolvePlan, forceRefresh = retryNumber > 1, videoIdHint = videoId),
                    )
                    val fresh = resolved.stream
                    if (fresh != null && fresh.url.isNotBlank()) {
                        val freshCacheKey = when {
                            // A `volatile:` key lives for only one resolve, so it is replaced with
                            // a stable key derived from the stream.
                            fresh.cacheKey.startsWith("volatile:") -> streamCacheKey(fresh)
                            else -> fresh.cacheKey
                        }
                        if (musicPlayer.playRequestGeneration.get() != retryGeneration) return@launch
                        main {
                            if (musicPlayer.playRequestGeneration.get() != retryGeneration) return@main
                            // The stream is recorded under its key before the swap, so quality
                            // lookups can find it once the player switches.
                            musicPlayer.rememberPreparedStream(fresh, freshCacheKey)
                            musicPlayer.pendingResolvedQuality[freshCacheKey] = StreamAttempt(
                                candidateIndex = fresh.candidateIndex,
                                identity = AppliedStreamIdentity.fromStream(fresh, cacheKey = freshCacheKey, playbackUrl = null),
                            )
                            musicPlayer.observeSourceBitDepth(fresh, freshCacheKey)
                            // Setting the swap marker makes the transition caused by
                            // `replaceMediaItem` skip the new-track reset in
                            // `onMediaItemTransition`.
                            musicPlayer.swappingMediaId = musicPlayer.player.currentMediaItem?.mediaId
                            // The replacement keeps the same media id and carries the fresh URL,
                            // the cache key and metadata extras with the new quality.
                            val progressiveItem = MediaItem.Builder()
                                .setMediaId(musicPlayer.swappingMediaId!!)
                                .setUri(fresh.url)
                                .setCustomCacheKey(freshCacheKey)
                                .setMediaMetadata(track.toMediaMetadata(fresh.quality, fresh.bitrateKbps, fresh.audioCodec))
                                .setMimeType(fresh.sourceMime)
                                .build()
                            musicPlayer.player.replaceMediaItem(musicPlayer.player.currentMediaItemIndex, progressiveItem)
                            musicPlayer.player.prepare()
                            musicPlayer.player.play()
                            // Buffering is cleared as soon as the replacement starts, without
                            // waiting for a state callback.
                            musicPlayer._state.update { it.copy(isBuffering = false) }
                        }
                    } else {
                        // The first error from the general attempts is reported, then one from the
                        // lossless attempts, and otherwise a fixed message.
                        val firstError = resolved.attempts.firstNotNullOfOrNull { it.error }?.message
                            ?: resolved.lossless.attempts.firstNotNullOfOrNull { it.error }?.message
                            ?: "no fresh stream"
                        Log.w("MusicPlayer", "Failed to fetch fresh stream on error retry for '${track.title}': $firstError")
                    }
                }
            }
            // This runs right after the launch, before the job does any work, and shows buffering
            // with no error. The job's own update later replaces it with the retry message.
            musicPlayer._state.update { it.copy(isBuffering = true, error = null) }
            return
        }

        // Playback that got past the start tries the recovery loop; otherwise report the error and skip.
        if (!isDeadAtStart &&
            !explicitlyUnplayable &&
            !musicPlayer.isUnsupportedMediaFailure(error) &&
            track != null &&
            failedMediaId != null
        ) {
            musicPlayer.startPlaybackRecoveryLoop(
                index = errorIndex,
                mediaId = failedMediaId,
                track = track,
                videoId = videoId,
                generation = musicPlayer.playRequestGeneration.get(),
                resumePositionMs = positionMs,
                isLossless = isLossless,
                originalUrl = stream?.url,
            )
            return
        }

        // Every other failure is reported. Whether it is skipped automatically depends on
        // `shouldAutoSkipForPlaybackError`.
        musicPlayer._state.update {
            it.copy(
                isBuffering = false,
                error = error.message ?: "Playback error (${error.errorCodeName})"
            )
        }
        musicPlayer.scheduleUnavailableMediaSkip(
            errorIndex,
            failedMediaId,
            error = error,
            autoSkip = musicPlayer.shouldAutoSkipForPlaybackError(error, !isDeadAtStart, explicitlyUnplayable)
        )
    }

    /** What [recoverPlayer] did: [handled] when the player itself was rebuilt and resumed. */
    private class Recovery(val handled: Boolean)

    /**
     * An audio output failure (the sink could not open or write) is the player's, not the
     * stream's: the same item is prepared again at [resumePositionMs] and [targetPlaybackState]
     * published. Any other error is left to the stream retry.
     */
    private suspend fun <T> recoverPlayer(
        error: PlaybackException,
        track: PlayableTrack?,
        targetPlaybackState: MusicPlayerState,
        resumePositionMs: Long,
        playWhenReady: Boolean,
    ): Recovery {
        /**
         * Only the audio track init and write failures count as sink failures.
         */
        val sinkFailure = error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED
        if (!sinkFailure || track == null) return Recovery(false)
        /**
         * The state is assigned rather than updated, so any changes made to it between capture and
         * this point are overwritten by the target state.
         */
        main {
            val player = musicPlayer.player
            player.seekTo(player.currentMediaItemIndex, resumePositionMs)
            player.prepare()
            player.playWhenReady = playWhenReady
            musicPlayer._state.value = targetPlaybackState.copy(error = null)
        }
        return Recovery(true)
    }

    /**
     * Suspends until the block has run on the main dispatcher. The `return@main` exits above leave
     * only this block.
     */
    private suspend fun main(block: () -> Unit) = withContext(Dispatchers.Main) { block() }

    /** A stable cache key for a stream whose own key only lives for one resolve. */
    private fun streamCacheKey(stream: MusicPlayer.ResolvedStream): String =
        stream.youtubeCandidate?.videoId?.let { TrackIdentity(it).cacheKey } ?: stream.url.substringBefore('?')

    /**
     * The extras are copied into a new Bundle before the keys are added. A null argument leaves
     * its key out.
     */
    private fun PlayableTrack.toMediaMetadata(quality: String?, bitrateKbps: Int?, audioCodec: String?): MediaMetadata {
        val metadata = toMediaItem().mediaMetadata
        val extras = Bundle(metadata.extras ?: Bundle()).apply {
            quality?.let { putString("quality", it) }
            bitrateKbps?.let { putInt("bitrateKbps", it) }
            audioCodec?.let { putString("audioCodec", it) }
        }
        return metadata.buildUpon().setExtras(extras).build()
    }
}
