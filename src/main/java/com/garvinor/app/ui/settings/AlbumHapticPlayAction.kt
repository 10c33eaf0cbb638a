/*
 * Binds a haptic handle, a play callback and one album into a no-argument action that gives a
 * long-press vibration before asking for the album to play.
 */
package com.garvinor.app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

private class AlbumHapticPlayAction(
    private val haptic: HapticFeedback,
    private val onPlayAlbum: (DownloadedAlbum) -> Unit,
    private val album: DownloadedAlbum,
) : () -> Unit {
    override fun invoke() {
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onPlayAlbum(album)
    }
}
