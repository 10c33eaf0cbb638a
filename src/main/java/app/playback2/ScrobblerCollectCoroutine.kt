package app.playback2

import com.garvinor.app.playback.MusicPlaybackService

import kotlinx.coroutines.CoroutineScope

internal class ScrobblerCollectCoroutine(private val service: MusicPlaybackService) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends for as long as the settings flow is collected, storing each value as the
        // service's current settings.
        service.scrobblerPreferences.settings.collect(PlaybackStateCollector(service, 0))
    }
}
