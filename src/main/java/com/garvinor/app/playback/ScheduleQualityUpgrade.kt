/*
 * Supplies the stream for a quality upgrade. A prefetched lossless stream is used once unless its
 * URL is excluded, and otherwise a fresh lossless resolution is tried. Null means the play request
 * was superseded or the resolution failed.
 */
package com.garvinor.app.playback

import com.garvinor.app.data.local.MiscSettings
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

private suspend fun MusicPlayer.qualityUpgradeStream(
    generation: Long,
    prefetchedLossless: Ref.ObjectRef<MusicPlayer.ResolvedStream?>,
    scope: CoroutineScope,
    track: PlayableTrack,
    settings: MiscSettings,
    minDurationSec: Int?,
    excludedLosslessUrls: Set<String>,
): MusicPlayer.ResolvedStream? {
    coroutineContext.ensureActive()
    if (generation != playRequestGeneration.get()) return null
    val prefetched = prefetchedLossless.element?.takeIf { it.url !in excludedLosslessUrls }
    // The prefetch is cleared even when it is rejected, so it is never offered twice.
    prefetchedLossless.element = null
    return prefetched
        ?: scope.runCatching {
            resolveLosslessTrackAudioStream(
                track,
                settings,
                excludedLosslessUrls,
                minDurationSec,
            )
        }.getOrNull()
}
