/*
 * Sends each edited PeqFilter to viewModel.updateFilter together with the row index captured when
 * this object was built.
 */
package com.garvinor.app.ui.settings.autoeq

import com.garvinor.app.data.autoeq.PeqFilter

internal class FilterUpdater(
    private val viewModel: AutoEqViewModel,
    private val index: Int,
) : (PeqFilter) -> Unit {
    override fun invoke(it: PeqFilter) {
        viewModel.updateFilter(index, it)
    }
}
