/*
 * Holds the stat captured at creation, so each click opens detail for that stat's name.
 */
package com.garvinor.app.ui.genres

import com.garvinor.app.data.generate.GenreStat

/** `{ viewModel.openDetail(stat.name) }` for a genre bar row. */
internal class GenreStatOpenAction(
    private val viewModel: GenresViewModel,
    private val stat: GenreStat,
) : () -> Unit {
    override fun invoke() {
        viewModel.openDetail(stat.name)
    }
}
