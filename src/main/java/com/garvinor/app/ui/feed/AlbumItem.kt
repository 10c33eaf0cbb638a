/*
 * Shows one album from the feed list as a media card, with its primary artist as subtitle and an
 * album icon placeholder. Tapping the card opens that album through the navigator.
 */
package com.garvinor.app.ui.feed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Album
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.garvinor.app.data.feed.FeedAlbum
import com.garvinor.app.ui.navigation.ArtistAlbumNavigator
import com.garvinor.app.util.ArtistHelper

internal class AlbumItem(
    private val items: List<FeedAlbum>,
    private val artistAlbumNavigator: ArtistAlbumNavigator,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val album = items[index]
        // The open-album action is remembered with the navigator and album as keys, so recomposing
        // with the same album reuses the same action object.
        FeedMediaCard(
            title = album.title,
            subtitle = ArtistHelper.primaryArtist(album.artist),
            artworkUrl = album.artworkUrl,
            placeholderIcon = Icons.Filled.Album,
            onClick = remember(artistAlbumNavigator, album) { OpenAlbumAction(artistAlbumNavigator, album) },
        )
    }
}
