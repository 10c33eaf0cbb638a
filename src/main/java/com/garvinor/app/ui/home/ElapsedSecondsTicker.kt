package com.garvinor.app.ui.home

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Counts [_listenElapsedSeconds] up once a second while [nowPlaying] is non-null.
 */
internal class ElapsedSecondsTicker(
    private val viewModel: HomeViewModel,
) {
    suspend fun tick() {
        // The first second passes before any count, so a track never starts at 1.
        delay(1_000)
        while (true) {
            if (viewModel._uiState.value.nowPlaying != null) {
                viewModel._listenElapsedSeconds.update { it + 1 }
            }
            delay(1_000)
        }
    }
}
