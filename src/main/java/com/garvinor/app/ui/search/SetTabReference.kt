/*
 * Passes a chosen SearchTab to the view model's setTab, for use wherever a tab-change callback is
 * expected.
 */
package com.garvinor.app.ui.search

import com.garvinor.app.data.search.SearchTab

internal class SetTabReference(private val receiver: SearchViewModel) : (SearchTab) -> Unit {
    override fun invoke(tab: SearchTab) {
        receiver.setTab(tab)
    }
}
