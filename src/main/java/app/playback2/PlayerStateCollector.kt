package app.playback2

import com.garvinor.app.playback.MusicPlaybackService
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Only changes that sameServiceState sees as different reach the collector; position updates
 * during playback are dropped.
 */
internal suspend fun playerStateCollector(service: MusicPlaybackService) {
    val flow = service.controller().state
    flow
        .distinctUntilChanged(::sameServiceState)
        .collect(PlaybackStateCollector(service, 1))
}
