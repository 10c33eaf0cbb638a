/*
 * Binds a track's overall index into a no-argument click action.
 */
package com.garvinor.app.ui.feed

internal class QuickPicksTrackClickAction(
    private val onTrackClick: (Int) -> Unit,
    private val overallIndex: Int
) : () -> Unit {
    override fun invoke() {
        onTrackClick(overallIndex)
    }
}
