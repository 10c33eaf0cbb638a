package com.garvinor.app.ui.common

import androidx.lifecycle.ViewModel
import com.garvinor.app.data.genre.GenreResolver
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The genre row of a track's menu: holds the app's [GenreResolver], through which the row looks
 * up the track's genre.
 */
@HiltViewModel
class GenreRowViewModel @Inject constructor(
    val genreResolver: GenreResolver,
) : ViewModel()
