/*
 * Turns each full player state into a slimmer chrome state, keeping a few fields and reducing the
 * queue to its size.
 */
package com.garvinor.app.playback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Every upstream emission yields one chrome state, even when the kept fields did not change.
 */
internal fun Flow<MusicPlayerState>.chromeStateFlow() =
    map { state ->
        PlaybackChromeState(
            current = state.current,
            sourceLabel = state.sourceLabel,
            isPlaying = state.isPlaying,
            isBuffering = state.isBuffering,
            queueSize = state.queue.size,
            shuffleEnabled = state.shuffleEnabled,
        )
    }
