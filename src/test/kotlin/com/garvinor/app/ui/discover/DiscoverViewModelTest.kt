package com.garvinor.app.ui.discover

import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.ui.search.SearchTestGraph
import com.garvinor.app.ui.search.SearchTestGraph.Companion.songRow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discover screen's model as Hilt builds it; YouTube Music's home songs come from a local server. */
@RunWith(RobolectricTestRunner::class)
class DiscoverViewModelTest {
    private val graph = SearchTestGraph(ApplicationProvider.getApplicationContext()).apply {
        innerTubeAnswer = { path, _ ->
            if (path == "browse") (1..8).joinToString(",", """{"contents": [""", "]}") { n -> songRow("video%06d".format(n), "Song $n", "Artist $n") }
            else null
        }
    }

    @After
    fun tearDown() = graph.close()

    @Test
    fun recommendationsLoadAndSaveAsAPlaylist() {
        val viewModel = DiscoverViewModel_Factory.newInstance(graph.discover, graph.playlists, graph.artwork, graph.ytAuth)
        graph.waitUntil("recommendations") { !viewModel.uiState.value.isLoading && viewModel.uiState.value.tracks.isNotEmpty() }
        val tracks = viewModel.uiState.value.tracks
        assertTrue(tracks.any { it.name.startsWith("Song ") })

        viewModel.saveAsPlaylist()
        graph.waitUntil("saved") { viewModel.uiState.value.saveResultMessage != null }
        assertEquals("Saved ${tracks.size} tracks as a playlist", viewModel.uiState.value.saveResultMessage)
        val saved = runBlocking { graph.db.savedPlaylistDao().getAll() }
        assertEquals(listOf("Discover" to "discover"), saved.map { it.title to it.mode })
    }
}
