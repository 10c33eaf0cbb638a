/*
 * Asks the repository for recent tracks with a limit of 200, passing the given username as the
 * override.
 */
package com.garvinor.app.data.repository

private suspend fun fetchRecentDeferred(repository: HomeRepository, username: String) =
    repository.fetchRecentTracks(limit = 200, usernameOverride = username)
