package app.home

import kotlinx.coroutines.flow.update

/**
 * 7-day stats loader. Updates the UI state only when the fetch succeeds.
 */
internal suspend fun HomeViewModel.load7DayStats(period: String) {
    // Failures are ignored here, so the previous 7-day stats stay on screen.
    homeRepository.fetchStats(limit = 50, range = "7day", period = period).onSuccess { stats ->
        uiStateFlow.update { it.copy(stats7Day = stats) }
    }
}
