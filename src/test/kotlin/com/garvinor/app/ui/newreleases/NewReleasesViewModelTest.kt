package com.garvinor.app.ui.newreleases

import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.ui.search.SearchTestGraph
import com.garvinor.app.ui.search.SearchTestGraph.Companion.songRow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The new releases screen's model as Hilt builds it, over YouTube Music answered by a local server. */
@RunWith(RobolectricTestRunner::class)
class NewReleasesViewModelTest {
    private val graph = SearchTestGraph(ApplicationProvider.getApplicationContext()).apply {
        innerTubeAnswer = { path, body ->
            when {
                path != "browse" -> null
                "FEmusic_new_releases_albums" in body -> (1..2).joinToString(",", """{"contents": [""", "]}") { n ->
                    """{"musicTwoRowItemRenderer": {"title": {"runs": [{"text": "Album $n"}]},
                        "subtitle": {"runs": [{"text": "Singer $n"}]},
                        "navigationEndpoint": {"browseEndpoint": {"browseId": "MPREalbum$n"}}}}"""
                }
                "MPREalbum" in body -> {
                    val n = body.substringAfter("MPREalbum").take(1)
                    """{"header": {"musicResponsiveHeaderRenderer": {"title": {"runs": [{"text": "Album $n"}]},
                        "straplineTextOne": {"runs": [{"text": "Singer $n"}]}}},
                      "contents": [${songRow("vid0000000${n}a", "Song ${n}a", "Singer $n")}, ${songRow("vid0000000${n}b", "Song ${n}b", "Singer $n")}]}"""
                }
                else -> null
            }
        }
    }

    @After
    fun tearDown() = graph.close()

    @Test
    fun newReleaseSongsPlayFromTheChosenRow() {
        val viewModel = NewReleasesViewModel_Factory.newInstance(graph.newReleases, graph.musicPlayer)
        graph.waitUntil("the releases") { !viewModel.uiState.value.isLoading }
        assertEquals(listOf("Song 1a", "Song 1b", "Song 2a", "Song 2b"), viewModel.uiState.value.tracks.map { it.title })
        assertEquals("Album 2", viewModel.uiState.value.tracks[2].album)

        viewModel.openTrack(2)
        graph.waitUntil("the chosen song is current") { graph.musicPlayer.state.value.current?.videoId == "vid00000002a" }
        assertEquals(4, graph.musicPlayer.state.value.queue.size)
        assertEquals("New releases", graph.musicPlayer.state.value.sourceLabel)

        // Fresh releases bring nothing new: the end is reached and the list stays as it was.
        viewModel.loadMore()
        graph.waitUntil("more loaded") { !viewModel.uiState.value.isLoadingMore }
        assertEquals(true, viewModel.uiState.value.endReached)
        assertEquals(4, viewModel.uiState.value.tracks.size)
    }
}
