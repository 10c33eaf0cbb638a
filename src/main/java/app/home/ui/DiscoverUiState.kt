package app.home.ui

/**
 * Loading, refreshing and loading more are separate flags, so more than one can be set at once.
 */
data class DiscoverUiState(
    val isLoading: Boolean,
    val isLoadingMore: Boolean,
    val tracks: List<Any?>,
    val error: String?,
    val isRefreshing: Boolean,
    val saveResultMessage: String?,
)
