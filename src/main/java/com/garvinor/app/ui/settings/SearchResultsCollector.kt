package com.garvinor.app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

// Reactively search the settings index whenever the query text changes.
// Fuzzy matching runs on Dispatchers.Default.
internal class SearchResultsCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A blank query yields an empty list without running the matcher, so clearing the box
        // empties the results.
        viewModel._searchResults.value = if (value.isBlank()) {
            emptyList()
        } else {
            // Matching against every index entry is CPU work, so it runs off the caller's
            // dispatcher; the result is assigned back afterwards.
            withContext(Dispatchers.Default) {
                FuzzyMatcher.search(value, SettingsSearchIndex.allEntries)
            }
        }
    }
}
