package app.settings.ui

import app.home.ui.StateCollector
import kotlinx.coroutines.CoroutineScope

/** Collects the launcher's state flow on behalf of the view model; never returns normally. */
class LaunchSearchCoroutine(
    val viewModel: MixViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect suspends for as long as the flow stays active, so this coroutine finishes only
        // on cancellation or when the flow completes.
        viewModel.mixLauncher.launchState.collect(StateCollector(1, viewModel))
    }
}
