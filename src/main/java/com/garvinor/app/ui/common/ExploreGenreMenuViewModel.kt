package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.genres.GenreExplorer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * "Explore genre" in the track menus: hands the genre to the [GenreExplorer], which opens the
 * Genres screen on it.
 */
@HiltViewModel
class ExploreGenreMenuViewModel @Inject constructor(
    val genreExplorer: GenreExplorer
) : ViewModel() {
    fun explore(genre: String) = genreExplorer.explore(genre)
}
