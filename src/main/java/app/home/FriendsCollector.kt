/*
 * Suspends while collecting scrobble updates, each triggering a delayed profile fetch through
 * HomeFlowCollector kind 1.
 */
package app.home

class FriendsCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun start() {
        viewModel.scrobbleRepository.updates
            .collect(HomeFlowCollector(viewModel, 1))
    }

}
