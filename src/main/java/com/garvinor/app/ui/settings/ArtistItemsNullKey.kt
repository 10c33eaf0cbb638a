package com.garvinor.app.ui.settings

/** Default content type for items: always null. */
internal object ArtistItemsNullKey : (Any?) -> Nothing? {
    /**
     * Returning null for every item gives all items one shared, unnamed content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
