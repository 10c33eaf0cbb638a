package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableState

// Collapses the player and resets the tab whenever a non-null value arrives.
private class PlaylistNameCollector(
    private val expanded: MutableState<Boolean>,
    private val currentTab: MutableState<FullPlayerTab>,
) : kotlinx.coroutines.flow.FlowCollector<String?> {
    /**
     * Null emissions leave the player untouched, so clearing the name never collapses it.
     */
    override suspend fun emit(value: String?) {
        if (value != null) {
            expanded.value = false
            currentTab.value = FullPlayerTab.NOW_PLAYING
        }
    }
}
