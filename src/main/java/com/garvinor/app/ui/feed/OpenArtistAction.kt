/*
 * Builds a click callback that opens a feed artist through the navigator by primary artist name.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.feed.FeedArtist
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.util.ArtistHelper

/**
 * A null browseId reaches the navigator as an empty string.
 */
internal fun OpenArtistAction(
    navigator: ArtistAlbumNavigator,
    artist: FeedArtist,
): () -> Unit = {
    navigator.openArtist(ArtistHelper.primaryArtist(artist.name), artist.browseId ?: "")
}
