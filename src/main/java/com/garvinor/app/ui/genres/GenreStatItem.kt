/*
 * Renders one genre bar row. It reads the stat at the index and passes its name and percentOfTop
 * to GenreBarRow, with an open action and item animation.
 */
package com.garvinor.app.ui.genres

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garvinor.app.data.generate.GenreStat

/** Bar row content for one genre in the genre list. */
class GenreStatItem(private val items: List<GenreStat>, private val viewModel: GenresViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val stat = items[index]
        val name = stat.name
        val pct = stat.percentOfTop
        // Created again only when the view model or stat changes, so GenreBarRow otherwise keeps a
        // stable callback.
        val onOpen = remember(viewModel, stat) {
            GenreStatOpenAction(viewModel, stat)
        }
        GenreBarRow(
            name,
            pct,
            onOpen,
            with(scope) { Modifier.animateItem() }
        )
    }
}
