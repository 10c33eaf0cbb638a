/*
 * Flow collector whose kind picks the reaction: kind 0 copies pinnedFriends from each
 * PlaybackSettings into the UI state, and any other kind waits 1.2 seconds and then fetches the
 * profile.
 */
package app.home

import app.prefs.PlaybackSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class HomeFlowCollector(
    private val viewModel: HomeViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                value as PlaybackSettings
                viewModel.uiStateFlow.update { state -> state.copy(pinnedFriends = value.pinnedFriends) }
            }

            else -> {
                // emit runs once per value in sequence, so the next value waits behind this pause.
                delay(1_200)
                viewModel.fetchProfile()
            }
        }
    }

}
