/*
 * Returns null for any item it is given and ignores the item entirely.
 */
package com.garvinor.app.ui.feed

internal object NullChartContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
