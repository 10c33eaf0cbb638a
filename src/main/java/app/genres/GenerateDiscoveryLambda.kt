/*
 * Plays a genre's tracks and saves them as a tag playlist, reporting progress through the genres
 * view model's uiState. It can be passed anywhere a suspend () -> Unit is expected. Invoking it
 * sets the loading flag and takes the given tracks, or fetches some for the genre. It then starts
 * playback and saves up to 35 tracks under a filter on the genre's tag.
 */
package app.genres

import app.queries.TagQueries
import com.garvinor.app.data.generate.GeneratedTrack
import app.recommendation.GenreExploreFetch
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.flow.update

/**
 * Plays a mix for a genre and saves its tracks as a tag playlist.
 */
class GenerateDiscoveryLambda(
    private val viewModel: GenresViewModel,
    private val seedTracks: List<GeneratedTrack>,
    private val seedName: String,
    private val discovery: Boolean,
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.uiState.update { it.copy(detailLoading = true) }
        try {
            // An empty seed list means nothing was preselected, so tracks are fetched for seedName
            // with no ids excluded.
            val tracks = if (seedTracks.isNotEmpty()) {
                seedTracks
            } else {
                GenreExploreFetch(
                    recommendationRepository = viewModel.genresRepository,
                    genre = seedName,
                    excludeIds = emptySet(),
                )()
            }

            val playable = tracks.map { PlayableTrack(it.name, it.artist, it.album, it.artworkUrl) }
            if (playable.isNotEmpty()) {
                // Playback starts at the first track, and the label capitalises the genre: "rock"
                // with discovery set becomes "Rock Discovery", otherwise "Rock Mix".
                viewModel.musicPlayer.playTracks(
                    playable,
                    0,
                    "${seedName.replaceFirstChar { it.uppercase() }} ${if (discovery) "Discovery" else "Mix"}",
                )
            }

            // If filtering leaves nothing, every track is kept instead, and the list is cut to 35
            // either way.
            val unique = viewModel.generateRepository.filterToUnique(tracks)
                .ifEmpty { tracks }
                .take(35)
            val existingIds = viewModel.playlistRepository.distinctIds()
            val existingClause = TagQueries.buildQuery(existingIds)
            val genreAuthorDef = TagQueries.buildFilter(
                collectionId = 12,
                column = "tag",
                value = seedName,
            )
            viewModel.playlistRepository.saveImported(
                name = seedName,
                authorDefinition = genreAuthorDef,
                authorType = "tag",
                tracks = unique,
                null,
            )

            // Success closes the detail by clearing detailGenre, while the failure path below
            // keeps it open and only records the message.
            viewModel.uiState.update { it.copy(detailLoading = false, detailGenre = null) }
        } catch (e: Exception) {
            viewModel.uiState.update { it.copy(error = e.message, detailLoading = false) }
        }
    }
}
