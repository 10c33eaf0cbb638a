package app.trackstats

import androidx.lifecycle.ViewModel
import app.genres.GenreExplorer

/**
 * Holds the GenreExplorer so it stays alive for as long as this ViewModel does.
 */
class GenreExplorerViewModel(
    val genreExplorer: GenreExplorer
) : ViewModel()
