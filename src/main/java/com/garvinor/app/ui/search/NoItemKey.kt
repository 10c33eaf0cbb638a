/*
 * A key function that ignores its argument and always returns null.
 */
package com.garvinor.app.ui.search

object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
