/*
 * Turns a (position, item) key function into a key lookup that needs only the position.
 */
package com.garvinor.app.ui.home

class FriendProfileItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key.invoke(i, items[i])
    }
}
