/*
 * Publishes a successful lyrics result for a track on the main dispatcher.
 */
package com.garvinor.app.ui.player

import com.garvinor.app.data.lyrics.LyricsResult
import com.garvinor.app.playback.PlayableTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun PlayerViewModel.loadLyricsResult(result: LyricsResult.Success, track: PlayableTrack) {
        withContext(Dispatchers.Main.immediate) {
            // Throws if the coroutine was cancelled meanwhile, so lyrics are not published.
            ensureActive()
            publishLyrics(result, track)
        }
    }
