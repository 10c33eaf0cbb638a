package com.garvinor.app.ui.feed

/**
 * Every track item gets a null content type.
 */
class TrackNullContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // The item is still read (bounds check), but no content type is given.
    override fun invoke(index: Int): Any? = items[index].let { null }
}
