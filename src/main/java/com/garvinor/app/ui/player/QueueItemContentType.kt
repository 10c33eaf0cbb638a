package com.garvinor.app.ui.player

class QueueItemContentType(
    private val items: List<com.garvinor.app.playback.PlayableTrack>,
) : (Int) -> Any? {
    /**
     * Returning null for every row lets the lazy list reuse any row's composition for any other.
     */
    override fun invoke(index: Int): Any? {
        // Only the index lookup matters; every item shares the same content type.
        items[index]
        return null
    }
}
