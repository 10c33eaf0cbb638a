package app.recommendation

import app.home.ui.StateCollector

private class TrackFlowCollector(private val owner: GenerateRepository) {
    // Collects the shared flow for as long as the coroutine lives; never returns normally.
    suspend fun run(): Nothing {
        // Each emitted state is handed to a StateCollector built with 10 and the owning
        // repository.
        owner.stateHolder.sharedFlow.collect(StateCollector(10, owner))
    }
}
