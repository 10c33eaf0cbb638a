/*
 * Content-type function that returns null for every item.
 */
package com.garvinor.app.ui.feed

object QuickTileNullType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
