package app.ui.artist

import androidx.lifecycle.ViewModel
import app.genres.GenreExplorer

/**
 * ViewModel holding the [GenreExplorer].
 */
class GenreExplorerViewModel(
    val genreExplorer: GenreExplorer
) : ViewModel()
