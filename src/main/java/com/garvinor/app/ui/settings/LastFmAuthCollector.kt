/*
 * Turns each non-null callback URI into a finished Last.fm sign-in: after the pending check, the
 * connecting flag stays raised while the repository exchange runs, and the result is posted as a
 * toast in the UI state.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Complete Last.fm web auth for each incoming callback, then clear the pending auth state.
internal class LastFmAuthCollector(
    private val viewModel: SettingsViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val uri = value ?: return
        // Skip unless an auth flow is pending or already in progress
        if (viewModel._lastFmAuthUrl.value == null && !viewModel._lastFmConnecting.value) return
        viewModel.authCallback.consume(uri)
        viewModel._lastFmConnecting.value = true
        try {
            val res = viewModel.authRepository.completeWebAuth(uri)
            if (res.isFailure) {
                viewModel._uiState.update { s ->
                    s.copy(
                        toastMessage = res.exceptionOrNull()?.message
                            ?: "Could not connect Last.fm",
                    )
                }
                return
            }
            // Any exception from leaving guest mode is caught and discarded, so the success toast
            // still follows.
            scope.runCatching { viewModel.sessionPreferences.exitGuestMode() }
            viewModel._uiState.update { s ->
                s.copy(toastMessage = viewModel.appContext.getString(R.string.toast_lfm_ok))
            }
        } finally {
            // Runs after the failure return too, so a failed attempt also drops the pending URL
            // and the connecting flag.
            viewModel._lastFmConnecting.value = false
            viewModel._lastFmAuthUrl.value = null
        }
    }
}
