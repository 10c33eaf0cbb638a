package com.garvinor.app.ui.genres

/** Key provider that gives every item a null key. */
object GenreStatNullKey : (Any?) -> Any? {
    /**
     * With a null key, rows are tracked by position rather than by genre.
     */
    override fun invoke(it: Any?): Any? = null
}
