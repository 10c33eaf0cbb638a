/*
 * Suspends for 3000 ms, then dismisses the just-saved banner; if the caller's coroutine is
 * cancelled during the delay, the dismiss call never runs.
 */
package com.garvinor.app.ui.playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.dismissJustSavedBannerAfterDelay(viewModel: PlaylistViewModel) {
    delay(3000)
    viewModel.dismissJustSavedBanner()

}
