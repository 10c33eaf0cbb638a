/*
 * A zero-argument function object whose invoke runs one controller operation chosen by kind. Kind
 * 0 builds the cache-backed data source factory from controller.cacheState.value. Kind 2 builds
 * the on-disk SimpleCache, and kind 5 builds the configured ExoPlayer from
 * controller.cacheFactory.value. Kind 1 trims the queue, 3 and 6 skip forward and back, 4 pauses,
 * 7 plays, 8 reloads the current track, 9 resets everything, and any other kind toggles
 * play/pause. Kinds 0, 2 and 5 return the built object and the rest return Unit.
 */
package app.playback2

import android.content.Intent
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.garvinor.app.playback.MusicPlaybackService
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// Actions of the playback controller, selected by kind
class PlaybackActions(val controller: PlaybackController, val kind: Int) : Lambda<Any?>(0),
    () -> Any? {
    /**
     * The value of the when expression is the return value, so callers of kinds 0, 2 and 5 cast it
     * to the expected type.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Browser-like user agent for stream requests
                val httpFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0"
                    )
                    .setAllowCrossProtocolRedirects(true)
                    .setConnectTimeoutMs(20000)
                    .setReadTimeoutMs(20000)
                    .setContentTypePredicate(HttpDataSource.REJECT_PAYWALL_TYPES)
                    .setDefaultRequestProperties(
                        mapOf(
                            "Accept" to "audio/*,*/*;q=0.8",
                            "Accept-Encoding" to "identity",
                        )
                    )

                // DefaultDataSource routes http(s) URIs to httpFactory and handles local file,
                // asset and content URIs itself.
                val provider = DefaultDataSource.Factory(controller.context, httpFactory)
                // Reads are served from the cache first; misses are fetched from the upstream
                // provider and written into the cache.
                val factory = CacheDataSource.Factory()
                    .setCache(controller.cacheState.value)
                    .setUpstreamDataSourceFactory(provider)
                    // Fall back to the upstream source when reading the cache fails
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                factory
            }

            1 -> {
                // Pending jobs are cancelled before trimming so nothing queued by them lands after
                // the cut.
                controller.cancelPendingJobs()

                // Drop every queued item after the current one
                val currentIndex = controller.player().currentMediaItemIndex
                // removeMediaItems takes an exclusive end index: with 5 items and current index 2,
                // items 3 and 4 are removed. An index of -1 (empty timeline) or a current last
                // item removes nothing.
                if (currentIndex >= 0 && currentIndex + 1 < controller.player().mediaItemCount) {
                    controller.player().removeMediaItems(currentIndex + 1, controller.player().mediaItemCount)
                }
                Unit
            }

            2 -> {
                // NoOpCacheEvictor never evicts, so this directory grows without bound. Media3
                // allows only one live SimpleCache per folder, so this kind must not build a
                // second while the first is unreleased.
                val cacheDir = File(controller.context.cacheDir, "media_stream_cache")
                val evictor = NoOpCacheEvictor()
                SimpleCache(cacheDir, evictor, StandaloneDatabaseProvider(controller.context))
            }

            3 -> {
                val s = controller.state.value

                // A still-active pending job while state reports buffering is treated as stuck
                // loading, so skipping uses the state's index instead of the player's timeline.
                val isZombieBackgroundLoading = controller.pendingJob?.isActive == true && s.isBuffering

                if (isZombieBackgroundLoading) {
                    // For example, state index 4 advances to index 5 using the current state
                    // snapshot.
                    controller.advanceTo(s.currentIndex + 1, s)
                } else {
                    // nextMediaItemIndex follows the player's repeat and shuffle modes and is
                    // C.INDEX_UNSET past the end, in which case nothing happens.
                    val nextIndex = controller.player().nextMediaItemIndex.takeIf { it != C.INDEX_UNSET }

                    nextIndex?.let { index ->
                        controller.playAt(index)
                    }
                }
                Unit
            }

            4 -> {
                // The check avoids building the player only to pause it, while the state below is
                // still cleared.
                if (controller.playerLazy.isInitialized()) {
                    controller.player().pause()
                }

                // update applies the copy atomically against concurrent writers of the state flow.
                controller.state.update { current ->
                    current.copy(
                        isPlaying = false,
                        isBuffering = false,
                    )
                }
                Unit
            }

            5 -> {
                val factory = controller.cacheFactory.value
                // Each DataSpec passes through resolveDataSpec before the cache-backed factory
                // opens it, so URIs can be rewritten per request.
                val dataSourceFactory = ResolvingDataSource.Factory(factory) { dataSpec ->
                    controller.resolveDataSpec(dataSpec)
                }

                // Keeps a minimum of 45 s and a maximum of 120 s buffered. Playback starts after 4
                // s of buffer, or 8 s after a rebuffer. Time thresholds take priority over byte
                // size, and 15 s of back buffer is kept from the preceding keyframe.
                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(45000, 120000, 4000, 8000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .setBackBuffer(15000, true)
                    .build()

                // PREFER places extension decoders ahead of platform ones, and decoder fallback
                // tries the next decoder when one fails to initialise.
                val renderersFactory = PlaybackRenderersFactory(controller, controller.context)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                    .setEnableDecoderFallback(true)
                    .setMediaCodecSelector(TrackMapper.mediaCodecSelector)

                val mediaSourceFactory = DefaultMediaSourceFactory(controller.context)
                    .setDataSourceFactory(dataSourceFactory)

                val player = ExoPlayer.Builder(controller.context, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build()

                // The true argument makes the player request and manage audio focus itself.
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .setUsage(C.USAGE_MEDIA)
                        .build(),
                    true,
                )
                // The player pauses when audio becomes noisy, such as headphones being unplugged,
                // and holds wake and Wi-Fi locks while playing streams.
                player.setHandleAudioBecomingNoisy(true)
                player.setWakeMode(C.WAKE_MODE_NETWORK)
                player.addListener(controller.playerListener)

                // Restore the persisted session once, paused
                val session = controller.persistedSession
                // The session is cleared before use so only the first player build restores it.
                controller.persistedSession = null
                if (session != null && session.queue.isNotEmpty()) {
                    // Clamps to the last item: index 7 in a 5-track queue starts at 4.
                    val startIndex = session.currentIndex.coerceAtMost(session.queue.lastIndex)
                    val items = session.queue.map { track -> TrackMapper.toMediaItem(track, null) }
                    val startPositionMs = session.positionMs.coerceAtLeast(0L)
                    player.setMediaItems(items, startIndex, startPositionMs)
                    player.shuffleModeEnabled = session.shuffleEnabled
                    // Only 0, 1 and 2 (OFF, ONE, ALL) are accepted, and any other stored value
                    // becomes OFF.
                    player.repeatMode = session.repeatMode.takeIf { it >= 0 && it < 3 } ?: Player.REPEAT_MODE_OFF
                    // Stored speed is clamped, so 3.0 becomes 2.0 and 0.2 becomes 0.5.
                    player.setPlaybackSpeed(session.speed.coerceIn(0.5f, 2.0f))
                    // The restored queue is left paused and unprepared, so nothing plays until a
                    // play action.
                    player.pause()
                }
                player
            }

            6 -> {
                val s = controller.state.value
                // This mirrors the forward skip: while stuck loading, state index 4 moves back to
                // 3.
                val isZombieBackgroundLoading = controller.pendingJob?.isActive == true && s.isBuffering

                if (isZombieBackgroundLoading) {
                    controller.advanceTo(s.currentIndex - 1, s)
                } else {
                    val pos = controller.player().currentPosition

                    // Past 5 s the current item restarts at 0. Otherwise playback moves to the
                    // previous item, and at the first item without repeat previousMediaItemIndex
                    // is INDEX_UNSET, so nothing happens.
                    if (pos > 5000L) {
                        // Restart the current item
                        controller.player().seekTo(controller.player().currentMediaItemIndex, 0L)
                    } else {
                        val prevIndex = controller.player().previousMediaItemIndex.takeIf { it != C.INDEX_UNSET }
                        prevIndex?.let { index -> controller.playAt(index) }
                    }
                }
                Unit
            }

            7 -> {
                // The native engine is cleaned up before any play path runs.
                controller.cleanupNativeEngine()
                val stateFlow = controller.state

                val pExo = controller.player()
                val hasTrackInQueue = pExo.mediaItemCount > 0
                val hasTrackSelectedInUi = stateFlow.value.currentTrack != null
                // The player has no items but state still holds a track, so the queue is rebuilt
                // from state at the saved position instead of playing an empty player.
                val shouldPreloadMetadata = !hasTrackInQueue && hasTrackSelectedInUi

                if (shouldPreloadMetadata) {
                    val currentTrack = stateFlow.value.currentTrack!!
                    // An empty state queue becomes a one-track queue of the current track, and the
                    // index is clamped to it: index 3 becomes 0.
                    val queueFromState = stateFlow.value.queue.ifEmpty { listOf(currentTrack) }
                    val safeCloned = stateFlow.value.currentIndex.coerceAtMost(queueFromState.lastIndex)
                    controller.playQueue(
                        queueFromState,
                        safeCloned,
                        stateFlow.value.positionMs,
                        stateFlow.value.sourceLabel,
                        stateFlow.value.isEndlessQueue,
                        stateFlow.value.shuffleEnabled
                    )
                } else {

                    run {
                        val mediaItem = pExo.currentMediaItem

                        val stream = mediaItem?.localConfiguration?.customCacheKey?.let { id ->
                            controller.resolvedStreams[id]
                        }
                        val scheme: String? = mediaItem?.localConfiguration?.uri?.scheme

                        // Items with the lastwave scheme, or whose cached stream isResolvable, go
                        // through playAt for that index. Every other item is resumed on the
                        // existing player.
                        val isLocalTrack = (scheme == "lastwave") || (stream?.let { controller.isResolvable(it) } == true)

                        if (isLocalTrack) {
                            controller.playAt(pExo.currentMediaItemIndex)
                        } else {
                            // An idle player must be prepared before play has any effect.
                            if (pExo.playbackState == Player.STATE_IDLE) {
                                pExo.prepare()
                            }
                            // An ended player is seeked to the start of its current item and
                            // prepared, so play restarts it instead of staying ended.
                            if (pExo.playbackState == Player.STATE_ENDED) {
                                pExo.seekTo(pExo.currentMediaItemIndex, 0L)
                                pExo.prepare()
                            }
                            controller.player().play()
                        }
                    }
                }
                Unit
            }

            8 -> {
                // This does nothing without a current track; otherwise resources are released and
                // the same track is loaded again with its source label.
                controller.state.value.currentTrack?.let { track ->
                    controller.releaseResources()
                    controller.loadTrack(track, controller.state.value.sourceLabel)
                }
                Unit
            }

            9 -> {
                // Full reset: engines, jobs, player queue, state and service
                controller.stopPlayback()
                controller.warmupJob?.cancel()

                controller.cancelPendingJobs()
                controller.streamJob?.cancel()
                controller.pendingRetry = null

                controller.player().stop()
                controller.player().clearMediaItems()

                controller.resolvedStreams.clear()

                // A default MusicPlayerState replaces the whole state before it is published.
                val resetState = MusicPlayerState()
                controller.state.value = resetState
                controller.publishState()

                // The persisted session is cleared on the IO dispatcher so the caller is not
                // blocked.
                controller.scope.launch(Dispatchers.IO) {
                    controller.clearPersistedSession()
                }

                // Stopping the service ends the foreground playback service after the reset.
                controller.context.stopService(Intent(controller.context, MusicPlaybackService::class.java))
                Unit
            }

            else -> {
                // Any other kind toggles playback.
                val hasActiveJob = controller.pendingJob?.isActive == true
                val stateFlow = controller.state

                if (hasActiveJob && stateFlow.value.isBuffering) {
                    // Toggling while background loading is active (zombie state)
                    controller.stopPlayback()

                    // A kind 4 action is passed to runAfter, so the paused state is applied after
                    // stopPlayback.
                    controller.runAfter(PlaybackActions(controller, 4))
                } else if (controller.player().isPlaying) {
                    controller.player().pause()
                } else {
                    controller.cleanupNativeEngine()

                    // If the player is not playing, this branch repeats kind 7: an empty player
                    // with a track in state rebuilds the queue, and otherwise the current item is
                    // resumed or replayed.
                    if (controller.player().mediaItemCount == 0 && stateFlow.value.currentTrack != null) {
                        val currentTrack = stateFlow.value.currentTrack!!
                        val queueFromState = stateFlow.value.queue.ifEmpty { listOf(currentTrack) }
                        val safeCloned = stateFlow.value.currentIndex.coerceAtMost(queueFromState.lastIndex)
                        controller.playQueue(
                            queueFromState,
                            safeCloned,
                            stateFlow.value.positionMs,
                            stateFlow.value.sourceLabel,
                            stateFlow.value.isEndlessQueue,
                            stateFlow.value.shuffleEnabled
                        )
                    } else {

                        run {
                            val mediaItem = controller.player().currentMediaItem

                            val stream = mediaItem?.localConfiguration?.customCacheKey?.let { id ->
                                controller.resolvedStreams[id]
                            }
                            val scheme: String? = mediaItem?.localConfiguration?.uri?.scheme
                            val isLocalTrack = (scheme == "lastwave") || (stream?.let { controller.isResolvable(it) } == true)

                            if (isLocalTrack) {
                                controller.playAt(controller.player().currentMediaItemIndex)
                            } else {
                                if (controller.player().playbackState == Player.STATE_IDLE) {
                                    controller.player().prepare()
                                }
                                if (controller.player().playbackState == Player.STATE_ENDED) {
                                    controller.player().seekTo(controller.player().currentMediaItemIndex, 0L)
                                    controller.player().prepare()
                                }
                                controller.player().play()
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}
