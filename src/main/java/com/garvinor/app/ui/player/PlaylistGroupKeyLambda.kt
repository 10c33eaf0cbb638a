/*
 * Builds each group's lazy-list key by passing its index and group to key.
 */
package com.garvinor.app.ui.player

private class PlaylistGroupKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<PlaylistsGroup>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = key(index, items[index])
}
