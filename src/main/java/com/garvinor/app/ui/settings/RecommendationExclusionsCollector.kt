/*
 * Keeps only a count of exclusions in the UI state, and the entities themselves are dropped.
 */
package com.garvinor.app.ui.settings

import com.garvinor.app.data.local.db.RecommendationExclusionEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Update UI state with the number of excluded recommendation tracks.
internal class RecommendationExclusionsCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<List<RecommendationExclusionEntity>> {
    override suspend fun emit(value: List<RecommendationExclusionEntity>) {
        // An empty list sets the count to zero.
        viewModel._uiState.update { it.copy(recommendationsExcludedTracksCount = value.size) }
    }
}
