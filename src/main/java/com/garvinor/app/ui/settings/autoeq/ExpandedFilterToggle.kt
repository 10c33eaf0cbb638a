/*
 * Sets expandedFilter to index, or to -1 if that row was already expanded. Because one Int holds
 * the state, at most one row is open.
 */
package com.garvinor.app.ui.settings.autoeq

import androidx.compose.runtime.MutableState

internal class ExpandedFilterToggle(
    private val index: Int,
    private val expandedFilter: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        expandedFilter.value = if (expandedFilter.value == index) -1 else index
    }
}
