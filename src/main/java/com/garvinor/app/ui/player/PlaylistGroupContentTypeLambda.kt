/*
 * Supplies a lazy-list content type that is always null after indexing items.
 */
package com.garvinor.app.ui.player

private class PlaylistGroupContentTypeLambda(
    private val items: List<PlaylistsGroup>,
) : (Int) -> Any? {

    override fun invoke(index: Int) = items[index]?.let { null }
}
