/*
 * Loads the signed-in user's own profile into the view model's UI state. It marks loading, reads
 * the account username and asks the repository for a profile with no target user. It then writes
 * either an error or the merged tracks, stats and paging. Each state write is a compare-and-set
 * retry loop on uiStateFlow, so a change made by another writer between the read and the write
 * causes a retry instead of being overwritten. On success, refreshScrobbles runs last.
 */
package app.home

import kotlinx.coroutines.flow.first

class DataLoader(
    private val viewModel: HomeViewModel,
) {
    suspend fun start() {
        val uiState = viewModel.uiStateFlow
        do {
            val state = uiState.value
            if (uiState.compareAndSet(state, state.copy(isLoading = true, error = null))) break
        } while (true)

        // Suspends until the account flow emits once; this username is written as both username
        // and viewingUsername in either outcome.
        val username = viewModel.sessionPreferences.accountFlow.first().username

        val result = viewModel.homeRepository.loadProfile(targetUsername = null, forceRefresh = false)
        result.exceptionOrNull()?.let { throwable ->
            val message = throwable.message ?: "Couldn't load your data"
            while (true) {
                val state = uiState.value
                if (uiState.compareAndSet(
                        state,
                        state.copy(
                            isLoading = false, username = username, viewingUsername = username,
                            error = message
                        )
                    )
                ) break
            }
            return
        }

        // This cannot throw here, because the failure case has already returned.
        val data = result.getOrThrow()
        val topTracksOverall = data.tracks
        viewModel.recentTracks = topTracksOverall
        val page = data.page
        val (nowPlaying, allTracks) = viewModel.mergeTracks(
            page.nowPlaying, page.tracks, topTracksOverall
        )
        viewModel.applyViewingProfile(nowPlaying)

        while (true) {
            val state = uiState.value
            if (uiState.compareAndSet(
                    state, state.copy(
                        isLoading = false, username = username, viewingUsername = username,
                        stats = data.stats, nowPlaying = nowPlaying, allTracks = allTracks,
                        topTracksOverall = topTracksOverall, page = page.page,
                        totalPages = page.totalPages,
                    ),
                )
            ) break
        }
        viewModel.refreshScrobbles()
    }

}
