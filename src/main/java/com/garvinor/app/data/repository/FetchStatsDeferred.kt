/*
 * Delegates to the repository's stats fetch, passing the given username as the override.
 */
package com.garvinor.app.data.repository

private suspend fun fetchStatsDeferred(repository: HomeRepository, username: String) =
    repository.fetchStats(usernameOverride = username)
