/*
 * All rows built by one GenreDetailItem share this MutableState, and each click overwrites it, so
 * it holds only the last clicked track.
 */
package com.garvinor.app.ui.genres

import androidx.compose.runtime.MutableState
import com.garvinor.app.data.generate.GeneratedTrack

/** `{ menuTrack.value = track }` for a genre detail row. */
internal class GenreTrackMenuCallback(
    private val track: GeneratedTrack,
    private val menuTrack: MutableState<GeneratedTrack?>,
) : () -> Unit {
    override fun invoke() {
        menuTrack.value = track
    }
}
