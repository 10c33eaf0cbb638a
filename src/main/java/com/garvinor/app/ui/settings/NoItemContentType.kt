/*
 * Content type function that returns null for any item.
 */
package com.garvinor.app.ui.settings

internal object NoItemContentType : (Any?) -> Nothing? {
    override fun invoke(type: Any?): Nothing? = null
}
