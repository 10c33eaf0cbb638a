/*
 * Artist entry with a name, a play count that defaults to zero and an optional artwork URL.
 */
package com.garvinor.app.data.repository

data class HomeArtistItem(
    val name: String,
    val playCount: Long = 0L,
    val artworkUrl: String? = null,
)
