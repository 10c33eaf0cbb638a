package app.home

import kotlinx.coroutines.flow.update

/**
 * Increments the [HomeViewModel] tick counter once per second while a track is now playing.
 */
internal suspend fun HomeViewModel.refreshPlayCounts() {
    while (true) {
        kotlinx.coroutines.delay(1_000)
        // Ticks only while something is now playing, so observers of the counter stop recomposing
        // when playback ends.
        if (uiStateFlow.value.nowPlaying != null) {
            _trackList.update { it + 1 }
        }
    }
}
