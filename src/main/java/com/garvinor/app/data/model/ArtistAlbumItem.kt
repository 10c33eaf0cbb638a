/*
 * Holds one album entry for an artist; only the title is required.
 */
package com.garvinor.app.data.model

data class ArtistAlbumItem(
    val title: String,
    val browseId: String = "",
    val year: String? = null,
    val type: String? = null,
    val artworkUrl: String? = null,
)
