package app.genres

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * Screen state for the genre list and one genre's detail view. The detail fields describe only the
 * genre named in detailGenre.
 */
data class GenresUiState(
    val isLoading: Boolean,
    val period: String,
    val stats: List<GenreStat>,
    val error: String?,
    val detailGenre: String?,
    val detailTracks: List<GeneratedTrack>,
    val isDiscoverMode: Boolean,
    val detailLoading: Boolean,
    val detailPage: Int,
    val detailSort: SortOrder,
    val detailHasMore: Boolean,
    val navigateToPlaylist: Boolean,
)
