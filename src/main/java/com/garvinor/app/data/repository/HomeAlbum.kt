/*
 * An album entry holding name, artist, optional artwork URL and a play count that defaults to
 * zero.
 */
package com.garvinor.app.data.repository

data class HomeAlbum(
    val name: String,
    val artist: String,
    val artworkUrl: String? = null,
    val playCount: Long = 0L,
)
