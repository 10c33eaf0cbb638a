/*
 * When invoked, stores its track in the shared menuTrack state, overwriting whatever track was
 * there.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.MutableState

import com.garvinor.app.data.repository.HomeTrack

internal class ShowTrackListMenuAction(
    private val track: HomeTrack,
    private val menuTrack: MutableState<HomeTrack?>,
) : () -> Unit {
    override fun invoke() {
        menuTrack.value = track
    }
}
