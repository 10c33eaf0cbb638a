/*
 * Renders the playlist summary at a given index as a media card badged NEW. The card shows the
 * primary artist as its subtitle and has a click action that opens the album through the
 * navigator.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NewReleases
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.music.YouTubePlaylistSummary
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.util.ArtistHelper

internal class FeedPlaylistItem(
    private val items: List<YouTubePlaylistSummary>,
    private val artistAlbumNavigator: ArtistAlbumNavigator,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val album = items[index]
        // A null author falls back to the literal "Album"; otherwise the author goes through
        // ArtistHelper.primaryArtist.
        val subtitle = album.author?.let(ArtistHelper::primaryArtist) ?: "Album"
        FeedMediaCard(
            title = album.title,
            subtitle = subtitle,
            artworkUrl = album.artworkUrl,
            placeholderIcon = Icons.Filled.NewReleases,
            onClick = remember(artistAlbumNavigator, album) {
                // Remembered per navigator and album, so the action is rebuilt only when one of
                // them changes.
                OpenPlaylistAlbumAction(artistAlbumNavigator, album)
            },
            badgeText = "NEW",
        )
    }
}
