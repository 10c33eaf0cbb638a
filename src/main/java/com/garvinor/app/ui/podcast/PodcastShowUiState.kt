/*
 * Immutable snapshot of a podcast show screen's state: loading flags, the show, its episodes, a
 * paging flag, error text and string-keyed progress.
 */
package com.garvinor.app.ui.podcast

import com.garvinor.app.data.podcast.PodcastEpisode
import com.garvinor.app.data.podcast.PodcastProgress
import com.garvinor.app.data.podcast.PodcastShow

/**
 * Defaults model the first load: isLoading is true and all else is empty.
 */
data class PodcastShowUiState(
    val isLoading: Boolean = true,
    val isLoadingMore: Boolean = false,
    val show: PodcastShow? = null,
    val episodes: List<PodcastEpisode> = emptyList(),
    val hasMore: Boolean = false,
    val error: String? = null,
    val progress: Map<String, PodcastProgress> = emptyMap()
)
