package com.garvinor.app.ui.feed

/**
 * Every artist item gets a null content type.
 */
class ArtistNullContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // The item is still read (bounds check), but no content type is given.
    override fun invoke(index: Int): Any? = items[index].let { null }
}
