/*
 * Renders one entry of a string list as a round filter chip, selected when its text matches the
 * current query in any letter case.
 */
package com.garvinor.app.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class YouTubePlaylistImportItemContent(
    private val items: List<String>,
    private val viewModel: YouTubePlaylistImportViewModel,
    private val stateDelegate: State<*>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val value = items[index]
        // Query "Lofi" selects the chip for "lofi" but not the chip for "lofi beats".
        val selected = stateDelegate.currentUiState().query.equals(value, ignoreCase = true)

        // remember keeps one click handler for each viewModel and value pair across
        // recompositions.
        FilterChip(
            selected = selected,
            onClick = remember(viewModel, value) {
                YouTubePlaylistImportQueryClick(viewModel = viewModel, value = value)
            },
            label = YouTubePlaylistImportChipLabel(value = value),
            shape = CircleShape,
        )
    }
}
