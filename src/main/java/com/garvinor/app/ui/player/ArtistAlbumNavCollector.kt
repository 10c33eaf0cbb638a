/*
 * Collapses the expanded player and switches it back to the now-playing tab whenever an artist or
 * album navigation target arrives. The target value itself is never read.
 */
package com.garvinor.app.ui.player

import androidx.compose.runtime.MutableState

// ── PlayerHost: artist/album navigation collector ──
internal class ArtistAlbumNavCollector(
    private val expanded: MutableState<Boolean>,
    private val currentTab: MutableState<FullPlayerTab>,
) : kotlinx.coroutines.flow.FlowCollector<com.garvinor.app.ui.navigation.ArtistAlbumNavTarget> {
    override suspend fun emit(value: com.garvinor.app.ui.navigation.ArtistAlbumNavTarget) {
        // Both writes happen on every emission.
        expanded.value = false
        currentTab.value = FullPlayerTab.NOW_PLAYING
    }
}
