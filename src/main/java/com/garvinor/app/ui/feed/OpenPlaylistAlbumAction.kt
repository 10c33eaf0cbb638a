/*
 * Builds a click callback that opens a playlist summary as an album through the navigator, with
 * the summary id as the third argument.
 */
package com.garvinor.app.ui.feed

import com.garvinor.app.data.music.YouTubePlaylistSummary
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.util.ArtistHelper

/**
 * A null author becomes an empty artist string and is not passed to primaryArtist.
 */
internal fun OpenPlaylistAlbumAction(
    navigator: ArtistAlbumNavigator,
    summary: YouTubePlaylistSummary,
): () -> Unit = {
    navigator.openAlbum(
        summary.title,
        summary.author?.let { ArtistHelper.primaryArtist(it) } ?: "",
        summary.id,
    )
}
