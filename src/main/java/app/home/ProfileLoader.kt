/*
 * Loads another user's profile by name into the home UI state, following the same fetch, merge and
 * publish steps as the own-profile load but through plain update calls. It first switches
 * viewingUsername to the requested name and empties the 7-day and 30-day lists before fetching.
 */
package app.home

import kotlinx.coroutines.flow.update

class ProfileLoader(
    private val viewModel: HomeViewModel,
    private val username: String,
) {
    suspend fun start() {
        viewModel.uiStateFlow.update { state ->
            state.copy(
                isLoading = true,
                viewingUsername = username,
                topTracks7Days = emptyList(),
                topTracks30Days = emptyList(),
                error = null
            )
        }

        val result = viewModel.homeRepository.loadProfile(targetUsername = username, forceRefresh = false)

        // On failure, viewingUsername stays as the requested name and only isLoading and error
        // change.
        result.exceptionOrNull()?.let { throwable ->
            val message = throwable.message ?: "Couldn't load that profile"
            viewModel.uiStateFlow.update { state ->
                state.copy(isLoading = false, error = message)
            }
            return
        }

        val data = result.getOrThrow()
        val topTracksOverall = data.tracks
        viewModel.recentTracks = topTracksOverall
        val page = data.page
        val (nowPlaying, allTracks) = viewModel.mergeTracks(
            page.nowPlaying, page.tracks, topTracksOverall
        )
        viewModel.applyViewingProfile(nowPlaying)

        // username and viewingUsername are left untouched here, so isViewingOtherUser stays true
        // when the requested name differs from the signed-in one.
        viewModel.uiStateFlow.update { state ->
            state.copy(
                isLoading = false, stats = data.stats, nowPlaying = nowPlaying, allTracks = allTracks,
                topTracksOverall = topTracksOverall, page = page.page, totalPages = page.totalPages
            )
        }
        viewModel.refreshScrobbles()
    }

}
