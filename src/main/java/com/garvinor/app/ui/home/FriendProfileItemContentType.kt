/*
 * Gives every item a null content type, though an out-of-range index still throws.
 */
package com.garvinor.app.ui.home

class FriendProfileItemContentType<T>(
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
