/*
 * Turns an (index, track) key function into an index-only one by looking up the track.
 */
package com.garvinor.app.ui.player

class QueueItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<com.garvinor.app.playback.PlayableTrack>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
