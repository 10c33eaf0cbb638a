/*
 * Delegates to the repository's overall top-tracks fetch, passing the given username as the
 * override.
 */
package com.garvinor.app.data.repository

private suspend fun fetchTopTracksDeferred(repository: HomeRepository, username: String) =
    repository.fetchTopTracksOverall(usernameOverride = username)
