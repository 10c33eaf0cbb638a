/*
 * Endlessly polls the current track for the username in the view model's UI state, filters it, and
 * publishes changes to the UI state, a scroll request and, when a track stops or is replaced, a
 * refresh.
 */
package app.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class NowPlayingPoller(
    private val viewModel: HomeViewModel,
) {
    /** Checks the now-playing track every 12 s; a failed request adds a 15 s pause. */
    suspend operator fun invoke(): Unit {
        while (true) {
            delay(12000L)
            val username = viewModel.uiState.value.username
            // Blank or guest names skip the fetch but still wait the next 12 s.
            if (username.isBlank() || username.equals("Guest User", ignoreCase = true)) continue
            // A thrown exception loops straight back without the extra pause, which only a failed
            // result gets.
            val result = runCatching {
                viewModel.repository.fetchTracks(limit = 2, username = username, includeNowPlaying = true)
            }.getOrNull() ?: continue
            result.onSuccess { data ->
                val nowPlaying = viewModel.applyFilters(data.nowPlaying, emptyList(), viewModel.filterSettings).first
                val previous = viewModel.uiState.value.nowPlaying
                val stopped = previous != null && nowPlaying == null
                val changed = !(previous?.title == nowPlaying?.title && previous?.artist == nowPlaying?.artist)
                viewModel.applyNowPlaying(nowPlaying)
                if (changed) {
                    viewModel.scrollRequests.tryEmit(0)
                }
                viewModel.uiState.update { it.copy(nowPlaying = nowPlaying) }
                // A track appearing from nothing scrolls the list but does not refresh, while
                // stopping or replacing one does both.
                if (stopped || changed && previous != null) {
                    viewModel.refresh()
                }
            }
            if (result.exceptionOrNull() != null) {
                delay(15000L)
            }
        }
    }
}
