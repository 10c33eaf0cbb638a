package com.garvinor.app.ui.discover

import com.garvinor.app.data.generate.GeneratedTrack

/**
 * The Discover screen: the queue (with artwork filled in as it resolves), loading flags, an
 * error, and the message after saving the queue as a playlist.
 */
data class DiscoverUiState(
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val tracks: List<GeneratedTrack> = emptyList(),
    val error: String? = null,
    val isRefreshing: Boolean = false,
    val saveResultMessage: String? = null,
)
