/*
 * Maps a list index to the key that key returns for that item.
 */
package com.garvinor.app.ui.settings

internal class ModuleKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
