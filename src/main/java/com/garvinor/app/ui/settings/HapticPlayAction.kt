/*
 * Binds one artist to a no-argument action that gives a long-press haptic pulse and then passes
 * the artist to onPlayArtist.
 */
package com.garvinor.app.ui.settings

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class HapticPlayAction(
    private val haptic: HapticFeedback,
    private val onPlayArtist: (DownloadedArtist) -> Unit,
    private val artist: DownloadedArtist,
) : () -> Unit {
    override fun invoke() {
        // The haptic pulse comes first, so feedback is given even if onPlayArtist throws.
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        onPlayArtist(artist)
    }
}
