package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.SessionData
import kotlinx.coroutines.flow.FlowCollector

// Fetch the user's avatar URL whenever the session changes; a blank username clears it.
internal class AvatarUrlCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<SessionData> {
    override suspend fun emit(value: SessionData) {
        // A blank username means no signed-in user, so no stats request is made and the avatar is
        // cleared.
        if (value.username.isBlank()) {
            viewModel._avatarUrl.value = null
            return
        }
        // On failure nothing is assigned, so the avatar from the previous session stays visible.
        viewModel.homeRepository.fetchStats(value.username)
            .onSuccess { s -> viewModel._avatarUrl.value = s.avatarUrl }
        // Previous avatar kept on failure
    }
}
