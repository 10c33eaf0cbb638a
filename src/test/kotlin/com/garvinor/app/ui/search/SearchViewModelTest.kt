package com.garvinor.app.ui.search

import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.search.SearchHistoryRepository
import com.garvinor.app.data.search.SearchTab
import com.garvinor.app.ui.search.SearchTestGraph.Companion.songRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search screen's model as Hilt builds it, over YouTube Music answered by a local server. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val graph = SearchTestGraph(context).apply {
        innerTubeAnswer = { path, _ ->
            when (path) {
                "search" -> """{"contents": [${songRow("vid00000001", "Blue Song", "The Band")}, ${songRow("vid00000002", "Red Song", "Other Band")}]}"""
                else -> null
            }
        }
    }
    private val viewModel = SearchViewModel_Factory.newInstance(graph.searchRepository, graph.history, graph.musicPlayer)

    @After
    fun tearDown() = graph.close()

    @Test
    fun searchedTrackPlaysWithSimilarTracksAfterIt() {
        viewModel.executeSearch("  blue song ")
        graph.waitUntil("results") { viewModel.uiState.value.status == SearchStatus.RESULTS }
        val state = viewModel.uiState.value
        assertEquals("blue song", state.query)
        assertEquals(listOf("Blue Song", "Red Song"), state.results.map { it.name })
        assertEquals("vid00000001", state.results[0].videoId)

        viewModel.playResult(state.results[0])
        graph.waitUntil("the track is current") { graph.musicPlayer.state.value.current?.videoId == "vid00000001" }
        // No related songs or Last.fm key here: the artist's songs follow, without the played one.
        graph.waitUntil("similar tracks queued") { graph.musicPlayer.state.value.queue.size == 2 }
        assertEquals(listOf("Blue Song", "Red Song"), graph.musicPlayer.state.value.queue.map { it.title })
        assertEquals("Search", graph.musicPlayer.state.value.sourceLabel)
    }

    @Test
    fun submittedQueriesAreKeptNewestFirstAndCanBeRemoved() {
        viewModel.executeSearch("first")
        viewModel.executeSearch("second")
        viewModel.executeSearch("FIRST")
        graph.waitUntil("history") { viewModel.uiState.value.recentSearches == listOf("FIRST", "second") }
        // The history outlives the screen.
        assertEquals(listOf("FIRST", "second"), SearchHistoryRepository(context).queryState.value)

        viewModel.removeRecentSearch("first")
        graph.waitUntil("one removed") { viewModel.uiState.value.recentSearches == listOf("second") }
        viewModel.clearRecentSearches()
        graph.waitUntil("cleared") { viewModel.uiState.value.recentSearches.isEmpty() }
    }

    @Test
    fun blankQueryLeavesTheResultsEmpty() {
        viewModel.setTab(SearchTab.ARTISTS)
        viewModel.executeSearch("   ")
        viewModel.setQuery(" ")
        graph.waitUntil("idle") { viewModel.uiState.value.tab == SearchTab.ARTISTS }
        val state = viewModel.uiState.value
        assertEquals(SearchStatus.IDLE, state.status)
        assertTrue(state.results.isEmpty() && state.suggestions.isEmpty() && state.recentSearches.isEmpty())
        assertTrue(graph.innerTubeCalls.none { it.startsWith("search") })
    }
}
