/*
 * Opens the track menu for one row by storing that row's track in shared state.
 */
package com.garvinor.app.ui.home

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.repository.HomeTrack

internal class MenuTrackAction(
    private val row: HomeRow,
    private val menuTrack: MutableState<HomeTrack?>,
) : () -> Unit {
    /**
     * The cast throws ClassCastException unless row is a HomeRow.Track.
     */
    override fun invoke() = setMenuTrack(menuTrack, (row as HomeRow.Track).track)
}
