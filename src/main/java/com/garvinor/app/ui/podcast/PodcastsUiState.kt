/*
 * An immutable snapshot of the podcasts screen: loading and refresh flags, shelves, error text,
 * the search query with its results, and whether the screen is enabled.
 */
package com.garvinor.app.ui.podcast

import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastShelf

data class PodcastsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val shelves: List<PodcastShelf> = emptyList(),
    val error: String? = null,
    val query: String = "",
    val isSearching: Boolean = false,
    val searchResults: List<PodcastEpisode> = emptyList(),
    val enabled: Boolean = true,
)
