/*
 * After a 700 ms pause, hides the seek overlay and forgets the last tapped side.
 */
package com.garvinor.app.ui.player

suspend fun resetSeekOverlay(
    seekOverlayDirection: androidx.compose.runtime.MutableState<SeekDirection?>,
    lastTapSide: androidx.compose.runtime.MutableState<SeekDirection?>
) {
    kotlinx.coroutines.delay(700)
    seekOverlayDirection.value = null
    lastTapSide.value = null
}
