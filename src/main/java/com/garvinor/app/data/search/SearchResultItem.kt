package com.garvinor.app.data.search

/**
 * One row of search results. [entityId] is what opening the row needs: a browse id for artists
 * and albums, a playlist id for playlists, a user name for users. [url] is the item's web page,
 * [videoId] is set for tracks found on YouTube Music.
 */
data class SearchResultItem(
    val name: String,
    val artist: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    val entityId: String? = null,
    val videoId: String? = null,
    val subtitle: String? = null,
)
