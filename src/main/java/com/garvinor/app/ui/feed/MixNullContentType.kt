/*
 * A content-type function that returns null for every item it gets.
 */
package com.garvinor.app.ui.feed

object MixNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
