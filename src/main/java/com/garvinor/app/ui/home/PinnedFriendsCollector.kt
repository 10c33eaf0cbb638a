/*
 * Copies the pinned friends list from each settings emission into the view model's UI state,
 * replacing the previous list.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.local.MiscSettings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PinnedFriendsCollector(
    private val model: HomeViewModel,
) : FlowCollector<MiscSettings> {
    override suspend fun emit(settings: MiscSettings) {
        model._uiState.update { it.copy(pinnedFriends = settings.pinnedFriends) }
    }
}
