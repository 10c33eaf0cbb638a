package app.genres

import app.naming.TagQueries
import kotlinx.coroutines.flow.update

// Saves the tag's tracks as a playlist and then asks the UI to open it
suspend fun loadTagTracks(viewModel: GenresViewModel, tagName: String) {
    // Any failure in fetching, saving or the id lookup sets error without navigating, so the
    // playlist is opened only after it is saved.
    try {
        val tracks = viewModel.genresRepository.exploreTracks(tagName, emptyList())
        // The id is chosen against the playlists loaded now, so it must run right before the
        // write.
        val playlistId = TagQueries.uniqueId(viewModel.playlistRepository.loadPlaylists())
        val tagInfo = TagQueries.forTag("tag", tagName)
        viewModel.playlistRepository.replaceTracks(playlistId, tagInfo, "tag", tracks, null)
        viewModel._uiState.update { it.copy(navigateToPlaylist = true) }
    } catch (e: Exception) {
        viewModel._uiState.update { it.copy(error = e.message) }
    }
}
