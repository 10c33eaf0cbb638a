package com.garvinor.app.data.lyrics

import com.garvinor.app.data.local.LyricsProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select

/**
 * Fires every non-excluded provider request in parallel and takes a word result
 * only if it measures up. A word-synced candidate is accepted only when it is
 * instrumental or spans roughly the song's own length
 * (LyricsRepository.plausibleDuration). The first other result that covers the
 * song is kept as the line-synced fallback. Cancels the remaining providers the
 * moment one accepted result arrives, so a fast provider stops a slow one.
 */
internal suspend fun fetchWordResult(
    repository: LyricsRepository,
    excludedProviders: Set<LyricsProvider>,
    durationSeconds: Int?,
    lineFallback: kotlin.jvm.internal.Ref.ObjectRef<LyricsResult.Success?>,
    onPartialResult: suspend (LyricsResult.Success) -> Unit,
    title: String,
    artist: String,
    album: String,
    recordingIsrc: kotlin.jvm.internal.Ref.ObjectRef<String?>,
    effectiveVideoId: String,
    biniHit: kotlin.jvm.internal.Ref.ObjectRef<BiniHit?>
): LyricsResult.Success? = coroutineScope {
    // Each provider starts as soon as it is added, and the ref values (ISRC, bini hit) are read at
    // launch, so a later change to them does not reach a request already started.
    val active = buildList {
        if (LyricsProvider.LASTWAVE !in excludedProviders)
            add(async { repository.fetchWordFromLastWave(title, artist, album, durationSeconds, recordingIsrc.element, effectiveVideoId) })
        if (LyricsProvider.LRC_RED !in excludedProviders)
            add(async { repository.fetchWordFromLrcRed(title, artist, album, durationSeconds, recordingIsrc.element, biniHit.element, effectiveVideoId) })
        if (LyricsProvider.APPLE_MUSIC !in excludedProviders)
            add(async { repository.fetchWordFromAppleMusic(title, artist, album, durationSeconds) })
        if (LyricsProvider.BINI_LYRICS !in excludedProviders)
            add(async { repository.fetchWordFromBini(title, artist, album, durationSeconds, recordingIsrc.element, biniHit.element, effectiveVideoId) })
        if (LyricsProvider.BETTER_LYRICS !in excludedProviders)
            add(async { repository.fetchWordFromBetterLyrics(title, artist, album, durationSeconds) })
        if (LyricsProvider.KUGOU !in excludedProviders)
            add(async { repository.fetchWordFromKugou(title, artist, durationSeconds) })
        if (LyricsProvider.SIMP_MUSIC !in excludedProviders)
            add(async { repository.fetchWordFromSimpMusic(effectiveVideoId, durationSeconds) })
        if (LyricsProvider.BETTER_LYRICS_PORTATO !in excludedProviders)
            add(async { repository.fetchWordFromPortato(title, artist, album, durationSeconds) })
        if (LyricsProvider.LYRICS_PLUS !in excludedProviders)
            add(async { repository.fetchWordFromLyricsPlus(title, artist, album, durationSeconds, recordingIsrc.element) })
        if (LyricsProvider.UNISON !in excludedProviders)
            add(async { repository.fetchWordFromUnison(title, artist, album, durationSeconds) })
        if (LyricsProvider.YOUTUBE_CAPTIONS !in excludedProviders)
            add(async { repository.fetchWordFromYouTubeCaptions(effectiveVideoId, durationSeconds) })
        if (LyricsProvider.SPOTIFY !in excludedProviders)
            add(async { repository.fetchWordFromSpotify(title, artist, durationSeconds) })
    }
    // With every provider excluded there is nothing to race, so the call yields null and leaves
    // lineFallback untouched.
    if (active.isEmpty()) return@coroutineScope null

    // A mutable copy, so finished tasks can be removed while active keeps every launched request.
    val pending = active.toMutableList()
    try {
        while (pending.isNotEmpty()) {
            // select resumes with whichever pending task completes first; pairing each result with
            // its task lets the loop drop exactly that task, so no task is awaited twice.
            val (done, candidate) = select {
                pending.forEach { task -> task.onAwait { task to it } }
            }
            pending.remove(done)
            // Accept a word result only when it measures up: real timing AND the
            // song's full length (or instrumental). A clip or a translation of the
            // wrong lyric is not a usable lyric, so it can't win the whole call
            // and shut off every later word source.
            val accept = candidate != null && candidate.isWordSynced &&
                (candidate.isInstrumental ||
                    LyricsRepository.plausibleDuration(candidate.lines, durationSeconds))
            // Returning here leaves the scope with tasks still in pending, and the finally block
            // cancels them before coroutineScope completes.
            if (accept) {
                return@coroutineScope candidate
            }
            // Otherwise keep the first result that covers the song (or is
            // instrumental) as the line-synced fallback.
            if (candidate != null && lineFallback.element == null &&
                (candidate.isInstrumental ||
                    LyricsRepository.plausibleDuration(candidate.lines, durationSeconds))
            ) {
                // Only the first covering result is kept, so a later line-synced result never
                // replaces one already shown, even if it is better.
                lineFallback.element = candidate
                // Progressive emit: line-synced lyrics are already on screen
                // while the word providers finish.
                onPartialResult(candidate)
            }
        }
        // Reached only when every provider finished without an accepted word result; this is null
        // if none covered the song.
        lineFallback.element
    } finally {
        // Stop every provider still running, whether a result won or the wait failed.
        pending.forEach { it.cancel() }
    }
}
