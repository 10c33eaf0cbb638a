package com.garvinor.app.ui.navigation

import androidx.lifecycle.ViewModel
import com.garvinor.app.ui.genres.GenreExplorer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Gives the nav host the app-wide [GenreExplorer], whose pending genre opens the Genres screen. */
@HiltViewModel
class GenreExplorerNavBridge @Inject constructor(
    val explorer: GenreExplorer,
) : ViewModel() {
    /** The genre waiting to be opened; the Genres screen consumes it. */
    val pendingGenre: StateFlow<String?>
        get() = explorer.pendingGenre
}
