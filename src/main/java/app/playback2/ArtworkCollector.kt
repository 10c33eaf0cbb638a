/*
 * Collects the service's artwork repository flow, suspending until it ends and passing each
 * emission to a PlaybackStateCollector.
 */
package app.playback2

import com.garvinor.app.playback.MusicPlaybackService

internal suspend fun artworkCollector(service: MusicPlaybackService) {
    val repository = service.artworkRepository
    repository.artworks
        .collect(PlaybackStateCollector(service, 2))
}
