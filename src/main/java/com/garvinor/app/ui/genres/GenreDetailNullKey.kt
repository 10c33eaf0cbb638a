package com.garvinor.app.ui.genres

/** Key provider that gives every item a null key. */
object GenreDetailNullKey : (Any?) -> Any? {
    /**
     * With a null key, Compose falls back to the item's position.
     */
    override fun invoke(it: Any?): Any? = null
}
