/*
 * Ignores its argument and always returns null, whatever the item.
 */
package com.garvinor.app.ui.feed

internal object FeedNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
