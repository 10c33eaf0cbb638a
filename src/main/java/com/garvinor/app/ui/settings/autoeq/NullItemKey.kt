/*
 * Key function that returns null for every item and ignores its argument.
 */
package com.garvinor.app.ui.settings.autoeq

object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
