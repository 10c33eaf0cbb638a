/*
 * Defers a SimpMusic lookup keyed only by video id and duration, either possibly null and passed
 * on unchanged; the scope is unused.
 */
package com.garvinor.app.data.lyrics

import kotlinx.coroutines.CoroutineScope

private class LyricsRepositoryWordSimpMusic(
    private val repository: LyricsRepository,
    private val effectiveVideoId: String?,
    private val durationSeconds: Int?,
) : suspend (CoroutineScope) -> LyricsResult.Success? {
    override suspend operator fun invoke(scope: CoroutineScope): LyricsResult.Success? = repository.fetchWordFromSimpMusic(effectiveVideoId, durationSeconds)
}
