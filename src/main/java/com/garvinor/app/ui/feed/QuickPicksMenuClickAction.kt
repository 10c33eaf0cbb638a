/*
 * Wraps a menu callback and its track into a no-argument action the card can call directly.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubeMusicTrack

internal class QuickPicksMenuClickAction(
    private val onMenuClick: (YouTubeMusicTrack) -> Unit,
    private val track: YouTubeMusicTrack
) : () -> Unit {
    override fun invoke() {
        onMenuClick(track)
    }
}
