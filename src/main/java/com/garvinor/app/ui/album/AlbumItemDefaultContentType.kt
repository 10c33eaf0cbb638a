/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.garvinor.app.ui.album

object AlbumItemDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
