package app.home

import kotlinx.coroutines.flow.update

/**
 * 30-second recent tracks polling for the current user.
 *
 * Skipped while no user or the guest user is signed in. When the repository reports a failed
 * fetch, the next poll waits an additional 20 seconds.
 */
internal suspend fun HomeViewModel.pollRecentTracks() {
    // Runs until the calling coroutine is cancelled; the delay comes first, so the first poll
    // happens 30 seconds after start.
    while (true) {
        kotlinx.coroutines.delay(30_000)
        val currentUsername = uiStateFlow.value.username
        // The guest check ignores case, so "guest user" is skipped as well.
        if (currentUsername.isBlank() || currentUsername.equals("Guest User", ignoreCase = true)) {
            continue
        }

        // A thrown exception yields null and the loop waits for the next tick without the extra
        // failure backoff.
        val result = runCatching {
            homeRepository.fetchRecentTracks(username = currentUsername, extended = true)
        }.getOrNull() ?: continue

        result.onSuccess { page ->
            val (nowPlaying, recentItems) =
                HomeViewModel.mergeTracks(this, page.nowPlaying, page.tracks, recentTracks)

            HomeViewModel.applyViewingProfile(this, nowPlaying)

            // Append timestamped server tracks that are not loaded yet, deduplicated by key and timestamp
            uiStateFlow.update { current ->
                val serverTracks = recentItems.filter { it.timestampMillis != null }
                // A track counts as already loaded when both its cache key and its timestamp
                // match, so replays of the same song at different times are kept.
                val seen = current.allTracks.map { it.cacheKey() to it.timestampMillis }.toSet()
                val newTracks = serverTracks.filter { it.cacheKey() to it.timestampMillis !in seen }
                current.copy(
                    nowPlaying = nowPlaying,
                    allTracks = (current.allTracks + newTracks).distinctBy {
                        it.cacheKey() to it.timestampMillis
                    },
                    totalPages = page.totalPages,
                )
            }
        }.onFailure {
            // Backoff after a reported failure, making that gap 50 seconds before the next fetch.
            kotlinx.coroutines.delay(20_000)
        }
    }
}
