package com.garvinor.app.playback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs [action] on the main thread without waiting for it.
 */
internal fun MusicPlayer.onMain(action: () -> Unit) {
    // Fire-and-forget: the caller continues before action runs unless it is already on the main
    // thread.
    scope.launch(Dispatchers.Main.immediate) { action() }
}
