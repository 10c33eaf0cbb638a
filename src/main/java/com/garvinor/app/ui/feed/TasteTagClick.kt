/*
 * Adapts a tag callback into a no-argument handler bound to one tag.
 */
package com.garvinor.app.ui.feed

internal class TasteTagClick(
    private val onTagClick: (String) -> Unit,
    private val tag: String,
) : () -> Unit {
    override fun invoke() {
        onTagClick(tag)
    }
}
