/*
 * Defers an LrcRed lookup for one track: title, artist, album, duration and video id are fixed at
 * construction, while the ISRC and Bini hit sit in shared references.
 */
package com.garvinor.app.data.lyrics

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

private class LyricsRepositoryWordLrcRed(
    private val repository: LyricsRepository,
    private val title: String,
    private val artist: String,
    private val album: String,
    private val durationSeconds: Int?,
    private val recordingIsrc: Ref.ObjectRef<String?>,
    private val biniHit: Ref.ObjectRef<BiniHit?>,
    private val effectiveVideoId: String?,
) : suspend (CoroutineScope) -> LyricsResult.Success? {
    /**
     * Reading each element here, not in the constructor, picks up values written after
     * construction.
     */
    override suspend operator fun invoke(scope: CoroutineScope): LyricsResult.Success? = repository.fetchWordFromLrcRed(title, artist, album, durationSeconds, recordingIsrc.element, biniHit.element, effectiveVideoId)
}
