package com.garvinor.app.ui.artist

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.genres.GenreExplorer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Lets the artist page's genre chips hand a genre to the app-wide [GenreExplorer] (the nav host opens Genres). */
@HiltViewModel
class ArtistDetailGenreBridge @Inject constructor(
    val genreExplorer: GenreExplorer,
) : ViewModel() {
    fun explore(genre: String) = genreExplorer.explore(genre)
}
