/*
 * Every 30 seconds, fetches the viewed user's recent tracks, merges them with the cached top
 * tracks and folds the result into the UI state. Now-playing is replaced, a zero scrobble count is
 * filled from the fetched total, newly timestamped tracks are put ahead of the existing list,
 * which is capped at 500, and the page count is updated. Blank or guest users are skipped, and a
 * failed fetch adds 20 seconds before the next cycle.
 */
package com.garvinor.app.ui.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// Every 30s: full recentTracks merge into _uiState.
internal class RecentTracksPoller30s(
    private val viewModel: HomeViewModel,
) {
    suspend fun poll() {
        while (true) {
            delay(30_000)
            val user = viewModel._uiState.value.viewingUsername
            if (user.isBlank() || user.equals("Guest User", ignoreCase = true)) continue

            val result = runCatching {
                viewModel.homeRepository.fetchRecentTracks(
                    usernameOverride = user,
                    prioritizeNowPlaying = true,
                )
            }.getOrNull() ?: continue

            result.onSuccess { recent ->
                val (trackWithFullDur, mergedScroll) =
                    viewModel.mergeRecentWithTop(
                        incomingNowPlaying = recent.nowPlaying,
                        incomingTracks = recent.tracks,
                        topCache = viewModel.cachedTopTracks,
                    )

                viewModel.notifyNowPlayingArtwork(trackWithFullDur)
                viewModel._uiState.update { st ->
                    val safeStats =
                        if (st.stats != null && st.stats.scrobbles <= 0L && recent.totalScrobbles > 0) {
                            st.stats.copy(scrobbles = recent.totalScrobbles)
                        } else {
                            st.stats
                        }
                    // Keying on key plus timestamp keeps repeat plays of the same track as
                    // separate entries.
                    val existingTimesByKey: Set<Pair<String, Long?>> = st.allTracks
                        .map { it.key to it.timestampMillis }
                        .toSet()
                    // Entries with no timestamp are never added to the list.
                    val incomingNew = mergedScroll.filter {
                        it.timestampMillis != null &&
                            (it.key to it.timestampMillis) !in existingTimesByKey
                    }
                    // distinctBy keeps the first copy, so new entries win over duplicates, and
                    // take drops anything past 500 from the end.
                    val mergedForRecent =
                        (incomingNew + st.allTracks).distinctBy { it.key to it.timestampMillis }
                            .take(500)
                    st.copy(
                        stats = safeStats,
                        nowPlaying = trackWithFullDur,
                        allTracks = mergedForRecent,
                        totalPages = recent.totalPages,
                    )
                }
            }.onFailure {
                // Back off after a failed fetch.
                delay(20_000)
            }
        }
    }
}
