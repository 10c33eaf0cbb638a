/*
 * Captures a track's title, artist, album and duration so a BetterLyrics lookup can run later as a
 * suspend function given a scope.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.CoroutineScope

private class LyricsRepositoryWordBetterLyrics(
    private val repository: LyricsRepository,
    private val title: String,
    private val artist: String,
    private val album: String,
    private val durationSeconds: Int?,
) : suspend (CoroutineScope) -> LyricsResult.Success? {
    /**
     * The scope is unused, and the repository's result, null included, is returned unchanged.
     */
    override suspend operator fun invoke(scope: CoroutineScope): LyricsResult.Success? = repository.fetchWordFromBetterLyrics(title, artist, album, durationSeconds)
}
