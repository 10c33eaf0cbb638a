/*
 * Suspends collecting settings, copying each emission's pinned friends into the UI state.
 */
package app.home

class NowPlayingCollector(
    private val viewModel: HomeViewModel,
) {
    suspend fun start() {
        viewModel.settingsPreferences.settingsFlow.collect(HomeFlowCollector(viewModel, 0))
    }

}
