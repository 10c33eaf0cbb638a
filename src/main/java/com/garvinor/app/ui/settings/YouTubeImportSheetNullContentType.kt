/*
 * Provides a content-type function that returns null for every item.
 */
package com.garvinor.app.ui.settings

object YouTubeImportSheetNullContentType : (Any) -> Nothing? {
    override fun invoke(it: Any): Nothing? = null
}
