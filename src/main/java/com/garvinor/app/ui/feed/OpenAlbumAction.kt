/*
 * Builds a click callback that opens a feed album through the navigator, using the album title and
 * its primary artist.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedAlbum
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.util.ArtistHelper

/**
 * A null browseId reaches the navigator as an empty string.
 */
internal fun OpenAlbumAction(
    navigator: ArtistAlbumNavigator,
    album: FeedAlbum,
): () -> Unit = {
    navigator.openAlbum(album.title, ArtistHelper.primaryArtist(album.artist), album.browseId ?: "")
}
