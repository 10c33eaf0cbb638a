/*
 * Makes this track the menu's target by writing it into the shared menuTrack state, replacing any
 * earlier value.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.MutableState

import com.garvinor.app.data.repository.HomeTrack

internal class ShowRecentTrackMenuAction(
    private val track: HomeTrack,
    private val menuTrack: MutableState<HomeTrack?>,
) : () -> Unit {
    override fun invoke() {
        menuTrack.value = track
    }
}
