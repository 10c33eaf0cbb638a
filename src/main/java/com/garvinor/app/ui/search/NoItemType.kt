package com.garvinor.app.ui.search

/**
 * A content-type function that ignores its argument and always returns null.
 */
object NoItemType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
