/*
 * Adapts setSortMode into a function that takes a HomeSortMode and passes each chosen mode on to
 * the view model unchanged.
 */
package com.garvinor.app.ui.home

import com.garvinor.app.data.repository.HomeSortMode

internal class HomeSortModeAction(
    private val viewModel: HomeViewModel,
) : (HomeSortMode) -> Unit {
    override fun invoke(mode: HomeSortMode) {
        viewModel.setSortMode(mode)
    }
}
