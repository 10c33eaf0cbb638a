/*
 * A key function that ignores its item and always returns null.
 */
package com.garvinor.app.ui.podcast

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
