/*
 * Sets the loading state only after a 250 ms wait, unless cancelled first.
 */
package com.garvinor.app.ui.player

import kotlinx.coroutines.delay

internal suspend fun PlayerViewModel.loadingIndicator() {
        delay(250)
        _lyricsState.value = LyricsUiState.Loading
    }
