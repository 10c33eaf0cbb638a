/*
 * Polls every 12 seconds for just the viewed user's now-playing track, using a two-item fetch
 * merged with the cached top tracks, and writes it into the UI state. A changed track resets the
 * listening-seconds counter, and stopping or switching away from a track also triggers a silent
 * refresh.
 */
package com.garvinor.app.ui.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Every 12s: refreshes only nowPlaying; no API call for a blank or guest user.
internal class RecentTracksPoller12s(
    private val viewModel: HomeViewModel,
) {
    suspend fun poll() {
        while (true) {
            delay(12_000)
            val user = viewModel._uiState.value.viewingUsername
            // Skipped users still wait the full 12 seconds before the next check.
            if (user.isBlank() || user.equals("Guest User", ignoreCase = true)) continue

            // A thrown exception or a null result skips this cycle with no back-off.
            val result = runCatching {
                viewModel.homeRepository.fetchRecentTracks(
                    pageSize = 2,
                    usernameOverride = user,
                    prioritizeNowPlaying = true,
                )
            }.getOrNull() ?: continue

            result.onSuccess { recent ->
                val (trackWithFullDur, _) =
                    viewModel.mergeRecentWithTop(
                        incomingNowPlaying = recent.nowPlaying,
                        incomingTracks = emptyList(),
                        topCache = viewModel.cachedTopTracks,
                    )

                val currentNow = viewModel._uiState.value.nowPlaying
                val stoppedPlaying = currentNow != null && trackWithFullDur == null
                // Compares name and artist, so null to a track counts too: starting playback from
                // nothing resets the counter but fails the refresh test below, since currentNow is
                // null.
                val npTransition = (currentNow?.name != trackWithFullDur?.name) ||
                    (currentNow?.artist != trackWithFullDur?.artist)

                viewModel.notifyNowPlayingArtwork(trackWithFullDur)
                if (npTransition) viewModel._listenElapsedSeconds.value = 0
                viewModel._uiState.update { it.copy(nowPlaying = trackWithFullDur) }
                // Refreshes when playback stops or one track replaces another, not when playback
                // starts from nothing.
                if (stoppedPlaying || (npTransition && currentNow != null)) {
                    viewModel.refreshSilently()
                }
            }.onFailure {
                // Back off after a failed fetch.
                delay(15_000)
            }
        }
    }
}
