package app.auth.ui

import app.home.ui.StateCollector

/**
 * Collects the callback token flow into a StateCollector, suspending until that flow completes.
 */
suspend fun authStateCollector(viewModel: AuthViewModel) {
    viewModel.authCallback.tokenFlow.collect(
        StateCollector(16, viewModel))
}
