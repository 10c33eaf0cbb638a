/*
 * Sets expandedFilter to -1 and then removes the filter at the captured index through viewModel,
 * so no row is left marked expanded.
 */
package com.garvinor.app.ui.settings.autoeq

import androidx.compose.runtime.MutableState

internal class FilterRemover(
    private val viewModel: AutoEqViewModel,
    private val index: Int,
    private val expandedFilter: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        expandedFilter.value = -1
        viewModel.removeFilter(index)
    }
}
