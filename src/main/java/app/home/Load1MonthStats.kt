package app.home

import kotlinx.coroutines.flow.update

/**
 * 1-month stats loader. Updates the UI state only when the fetch succeeds.
 */
internal suspend fun HomeViewModel.load1MonthStats(period: String) {
    // Failures are ignored here, so the previous 1-month stats stay on screen.
    homeRepository.fetchStats(limit = 50, range = "1month", period = period).onSuccess { stats ->
        uiStateFlow.update { it.copy(stats1Month = stats) }
    }
}
