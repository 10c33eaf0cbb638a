/*
 * Holds one artist entry for listings; artwork and subtitle may be absent.
 */
package com.garvinor.app.data.model

data class ArtistSummaryItem(
    val name: String,
    val browseId: String,
    val artworkUrl: String?,
    val subtitle: String?
)
