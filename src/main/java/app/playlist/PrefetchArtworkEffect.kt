package app.playlist

import app.importer.SavedPlaylist

/**
 * Prefetch artwork for tracks — bounded to 10 tracks max.
 */
private suspend fun prefetchArtworkEffect(viewModel: PlaylistExportViewModel, playlist: SavedPlaylist) {
    // Tracks are capped at ten. A playlist of 25 tracks sends only 10 name/artist pairs.
    val tracks = playlist.tracks.take(10).map { track ->
        track.name to track.artist
    }
    viewModel.artworkRepository.prefetch(tracks)
}
