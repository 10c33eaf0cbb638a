package com.garvinor.app.ui.feed

internal class FeedTrackIndexedContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // Indexed items carry no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // Read only for its bounds check; an out-of-range index throws here.
        items[index]
        return null
    }
}
