/*
 * Key function that returns null for every item it receives.
 */
package com.garvinor.app.ui.settings

@Suppress("UnusedParameter")
internal object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
