/*
 * A content-type function for artists that ignores its argument and always returns null.
 */
package com.garvinor.app.ui.home

@Suppress("UNUSED_PARAMETER", "RedundantNullableReturnType")
object PodiumArtistNoContentType : (Any) -> Any? {
    override fun invoke(p1: Any): Any? = null
}
