/*
 * Holds only title, artist and duration, so a Spotify lookup can run later as a suspend function
 * given a scope.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.CoroutineScope

private class LyricsRepositoryWordSpotify(
    private val repository: LyricsRepository,
    private val title: String,
    private val artist: String,
    private val durationSeconds: Int?,
) : suspend (CoroutineScope) -> LyricsResult.Success? {
    /**
     * The scope is ignored, and the repository's result, null included, is returned unchanged.
     */
    override suspend operator fun invoke(scope: CoroutineScope): LyricsResult.Success? = repository.fetchWordFromSpotify(title, artist, durationSeconds)
}
