/*
 * Renders one genre detail row. It looks up the track by index, capitalizes the genre label, and
 * passes both to GenreTrackRow with a menu callback and item animation.
 */
package com.garvinor.app.ui.genres

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvinor.app.data.generate.GeneratedTrack

/** Row content for one track in the genre detail list. */
class GenreDetailItem(private val items: List<GeneratedTrack>, private val state: GenresUiState, private val genre: String, private val menuTrack: MutableState<GeneratedTrack?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val track = items[index]
        val tracks = state.detailTracks
        // Only the first character changes, so "jazz" becomes "Jazz", and an empty genre stays
        // empty.
        val genreLabel = genre.replaceFirstChar { it.uppercase() }
        // Keyed on the track, so recomposition keeps the same callback until the row's track
        // changes.
        val onMenu = remember(track) {
            GenreTrackMenuCallback(track, menuTrack)
        }
        GenreTrackRow(
            track,
            tracks,
            genreLabel,
            onMenu,
            with(scope) { Modifier.animateItem() }
        )
    }
}
