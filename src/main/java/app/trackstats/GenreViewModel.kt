/*
 * Holds the GenreRepository that SearchCoroutine calls with a track's name and artist.
 */
package app.trackstats

import androidx.lifecycle.ViewModel
import com.garvinor.app.data.genre.GenreRepository

class GenreViewModel(
    val genreResolver: GenreRepository
) : ViewModel()
