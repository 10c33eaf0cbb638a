package com.garvinor.app.ui.genres

import androidx.test.core.app.ApplicationProvider
import com.garvinor.app.data.genre.GenreResolver
import com.garvinor.app.ui.common.ExploreGenreMenuViewModel_Factory
import com.garvinor.app.ui.common.GenreRowViewModel_Factory
import com.garvinor.app.ui.search.SearchTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A track menu's genre row finds the track's genre, "explore" hands it on, and the genres screen's
 * model (as Hilt builds them, sharing the app's GenreExplorer) opens that genre's chart from Last.fm
 * answered by a local server.
 */
@RunWith(RobolectricTestRunner::class)
class ExploreGenreTest {
    private val graph = SearchTestGraph(ApplicationProvider.getApplicationContext()).apply {
        lastFmAnswer = { params ->
            when (params["method"]) {
                "track.gettoptags" -> """{"toptags": {"tag": [{"name": "seen live"}, {"name": "indie rock"}]}}"""
                "user.gettopartists" -> """{"topartists": {"artist": []}}"""
                "tag.gettoptracks" -> """{"tracks": {"track": [
                    {"name": "Chart One", "artist": {"name": "Band A"}}, {"name": "Chart Two", "artist": {"name": "Band B"}}]}}"""
                else -> null
            }
        }
    }

    @After
    fun tearDown() = graph.close()

    @Test
    fun exploredGenreOpensItsChartWhichPlays() {
        runBlocking { graph.session.saveCredentials("me", "sk", "key1", "secret1") }
        val explorer = GenreExplorer()
        val genreRow = GenreRowViewModel_Factory.newInstance(GenreResolver(graph.lastFmApi, graph.session, OkHttpClient()))
        val genre = runBlocking { genreRow.genreResolver.resolve("Some Song", "Some Band") }
        assertEquals("Indie Rock", genre)

        ExploreGenreMenuViewModel_Factory.newInstance(explorer).explore(genre)
        val viewModel = GenresViewModel_Factory.newInstance(graph.genres, graph.generate, graph.playlists, explorer, graph.musicPlayer)
        graph.waitUntil("the genre's chart") { viewModel.uiState.value.detailTracks.size == 2 }
        assertEquals("Indie Rock", viewModel.uiState.value.detailGenre)
        assertEquals(null, explorer.pendingGenre.value)

        viewModel.playFrom(1)
        graph.waitUntil("the chosen track is current") { graph.musicPlayer.state.value.current?.title == "Chart Two" }
        assertEquals("Indie Rock", graph.musicPlayer.state.value.sourceLabel)
    }

    @Test
    fun popularOrderComesBackAfterAToZ() {
        runBlocking { graph.session.saveCredentials("me", "sk", "key1", "secret1") }
        graph.lastFmAnswer = { params ->
            if (params["method"] != "tag.gettoptracks") null else """{"tracks": {"track": [
                {"name": "Zed", "artist": {"name": "Band A"}}, {"name": "Alpha", "artist": {"name": "Band B"}}]}}"""
        }
        val viewModel = GenresViewModel_Factory.newInstance(graph.genres, graph.generate, graph.playlists, GenreExplorer(), graph.musicPlayer)
        viewModel.openDetail("Indie Rock")
        graph.waitUntil("the genre's chart") { viewModel.uiState.value.detailTracks.size == 2 }

        viewModel.setSort(GenreDetailSort.AZ)
        assertEquals(listOf("Alpha", "Zed"), viewModel.uiState.value.detailTracks.map { it.name })
        viewModel.setSort(GenreDetailSort.POPULAR)
        assertEquals(listOf("Zed", "Alpha"), viewModel.uiState.value.detailTracks.map { it.name })
    }
}
