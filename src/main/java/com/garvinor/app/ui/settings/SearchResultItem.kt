/*
 * Draws the search result at a list index as a SearchResultCard. The card's click hands that
 * result's entry to onResultClick.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class SearchResultItem(
    private val items: List<MatchResult>,
    private val onResultClick: (SettingsEntry) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val result = items[index]
        SearchResultCard(
            result = result,
            onClick =
                remember(onResultClick, result) {
                    ResultClickAction(
                        onResultClick = onResultClick,
                        result = result,
                    )
                },
        )
    }
}
