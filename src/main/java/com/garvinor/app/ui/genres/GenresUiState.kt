/*
 * Holds the genres screen state: period stats, an error message, and the detail view's tracks,
 * page cursor, sort, mode and navigation flags, each defaulted for a fresh screen.
 */
package com.garvinor.app.ui.genres

import com.garvinor.app.data.generate.GeneratedTrack
import com.garvinor.app.data.generate.GenreStat

/**
 * detailPage starts at 1, the first page loadPage requests.
 */
data class GenresUiState(
    val isLoading: Boolean = false,
    val period: String = "overall",
    val stats: List<GenreStat> = emptyList(),
    val error: String? = null,
    val detailGenre: String? = null,
    val detailTracks: List<GeneratedTrack> = emptyList(),
    val isDiscoverMode: Boolean = false,
    val detailLoading: Boolean = false,
    val detailPage: Int = 1,
    val detailSort: GenreDetailSort = GenreDetailSort.POPULAR,
    val detailHasMore: Boolean = true,
    val navigateToPlaylist: Boolean = false,
    val savedPlaylistId: Long? = null,
)
